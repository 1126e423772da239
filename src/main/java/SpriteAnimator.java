/*
 * Plays frame animations from FrameDataLoader tables. A sequence is a list of (frameIndex,
 * duration) pairs; each draw call paints the current frame's parts and, unless told not to,
 * advances one tick. Every part points at a five-short region and carries flag bits that pick a
 * mirror or 90-degree rotation, which the draw methods turn into a transform code.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * 精灵帧动画渲染器
 * 从FrameDataLoader加载的数据驱动帧动画回放
 * 支持序列切换、帧级渲染、部件绘制
 */
public final class SpriteAnimator {
	public FrameDataLoader data;  // 数据加载器引用
	public int mode;              // 渲染模式（为1时边框水平镜像）
	public byte kind;
	/**
	 * After setSequenceInternal or advanceFrame, state[0] always equals getFrameIndex(state[1],
	 * state[2]).
	 */
	private int[] state;          // 状态：[0]=当前帧索引, [1]=当前序列, [2]=序列内位置, [3]=帧内计时
	public int originX, originY;
	public int sequenceCount;
	public int frameWidth, frameHeight;
	public int anchorX, anchorY;
	public int scaleX, scaleY;
	public boolean mirrored, rotated;
	public int hitPoints;
	public int delay, repeat;
	public int trackDistance;
	public int totalTime, elapsed;
	public Image image;
	public Image[] images;
	public short flags;
	public boolean paused, frameDone, active, hidden;
	public int clipX, clipY, clipWidth, clipHeight;
	public int offsetX, offsetY;
	public int velocityX, velocityY, accelX, accelY;
	public int minX, speedStat, maxX, depthBand;
	public int pivotX, scrollDepth;
	public int hitX, hitY, hitWidth, hitHeight;
	public int screenX, screenY;
	public int trackPos;
	/**
	 * Any value other than -1 is drawn instead of state[0] and stops ticking; setSequenceInternal
	 * clears it.
	 */
	private int overrideFrame;    // 强制帧覆盖
	public boolean finished;      // 播放完毕标志
	private int loopStart;     // 循环起始帧索引

	// 构造函数：绑定帧数据加载器
	public SpriteAnimator(FrameDataLoader data) {
		mode = 2;
		state = new int[4];
		overrideFrame = -1;
		// The new array is zeroed, so until the first setSequence a wrap returns to position 0.
		loopStart = state[0];
		this.data = data;
	}

	// 绘制当前帧（使用单张图片）
	public final void drawFrame(Graphics g, Image img, int x, int y, boolean drawOnly) {
		if (!hidden) {
			// The frame shown is the one before this call's tick.
			drawParts(g, img, x, y, overrideFrame != -1 ? overrideFrame : state[0], false, false);
		}
		if (!drawOnly && overrideFrame == -1) {
			// True only on the tick that wraps the sequence; the next tick sets it false again.
			finished = advanceFrame();
		}
	}

	// 绘制当前帧（使用图片数组，按imageIndex索引）
	public final void drawFrames(Graphics g, Image[] imgs, int x, int y, boolean drawOnly) {
		if (!hidden) {
			drawPartsFromImages(g, imgs, x, y, overrideFrame != -1 ? overrideFrame : state[0], false, false);
		}
		if (!drawOnly && overrideFrame == -1) {
			finished = advanceFrame();
		}
	}

	// 渲染帧中的所有部件（单图片模式）
	private void drawParts(Graphics g, Image img, int x, int y, int frameIndex, boolean flipH, boolean flipV) {
		short[] parts = data.frameParts[frameIndex];
		int partIndex = 0;

		// 遍历部件：每4个short为一个部件 [flags, regionIndex, offsetX, offsetY]
		for (int i = 0; i < parts.length; i += 4) {
			// 从区域表解码裁剪区域: [imageIndex, srcX, srcY, width, height]
			int dataIdx = parts[i + 1] * 5;
			int partType = parts[i] & 0xFF;
			short srcX = data.regions[dataIdx + 1];
			short srcY = data.regions[dataIdx + 2];
			short partW = data.regions[dataIdx + 3];
			short partH = data.regions[dataIdx + 4];
			// Bit 0 mirrors horizontally and bit 1 vertically, each XORed with the caller's flip;
			// bit 2 rotates, swapping on-screen width and height.
			boolean futureX = flipH ^ (partType & 0x1) != 0;
			boolean futureY = flipV ^ (partType & 0x2) != 0;
			boolean futureTransform = (partType & 0x4) != 0;

			// 计算部件位置
			int drawX = flipH ? x - parts[i + 2] : x + parts[i + 2];
			int drawY = flipV ? y - parts[i + 3] : y + parts[i + 3];
			short renderW = futureTransform ? partH : partW;
			short renderH = futureTransform ? partW : partH;
			// A part offset marks its unflipped top-left corner, so a mirrored part moves left by
			// its width: offset 10, width 16, bit 0 set gives x - 6.
			drawX = drawX - (futureX ^ futureTransform ? renderW : 0);
			drawY = drawY - (futureY ? renderH : 0);

			int rotation;
			if (futureTransform) {
				// Values follow the MIDP Sprite transform constants: without rotation 2 mirrors, 1
				// flips vertically and 3 turns 180 degrees; with it, 4 to 7 are the 90-degree
				// forms.
				rotation = (futureX ? 0 : 1) + (futureY ? 2 : 0) + 4;
			} else {
				rotation = (futureX ? 2 : 0) + (futureY ? 1 : 0);
			}
			// Width and height stay unswapped because drawRegion takes the source size; anchor 0
			// is read as top-left.
			g.drawRegion(img, srcX, srcY, partW, partH, rotation, drawX, drawY, 0);
		}
	}

	// 渲染帧中的所有部件（多图片模式，按imageIndex选择源图片）
	private void drawPartsFromImages(Graphics g, Image[] imgs, int x, int y, int frameIndex, boolean flipH, boolean flipV) {
		short[] parts = data.frameParts[frameIndex];
		int partIndex = 0;

		for (int i = 0; i < parts.length; i += 4) {
			int dataIdx = parts[i + 1] * 5;
			int partType = parts[i] & 0xFF;
			// 图片索引：指定使用哪个图片
			short imgIdx = data.regions[dataIdx];
			short srcX = data.regions[dataIdx + 1];
			short srcY = data.regions[dataIdx + 2];
			short partW = data.regions[dataIdx + 3];
			short partH = data.regions[dataIdx + 4];
			boolean futureX = flipH ^ (partType & 0x1) != 0;
			boolean futureY = flipV ^ (partType & 0x2) != 0;
			boolean futureTransform = (partType & 0x4) != 0;

			int drawX = flipH ? x - parts[i + 2] : x + parts[i + 2];
			int drawY = flipV ? y - parts[i + 3] : y + parts[i + 3];
			short renderW = futureTransform ? partH : partW;
			short renderH = futureTransform ? partW : partH;
			drawX = drawX - (futureX ^ futureTransform ? renderW : 0);
			drawY = drawY - (futureY ? renderH : 0);

			int rotation;
			if (futureTransform) {
				rotation = (futureX ? 0 : 1) + (futureY ? 2 : 0) + 4;
			} else {
				rotation = (futureX ? 2 : 0) + (futureY ? 1 : 0);
			}
			Game.drawTransformed(g, imgs[imgIdx], srcX, srcY, partW, partH, rotation, drawX, drawY, 0);
		}
	}

	// 获取当前序列索引
	public final int getSequence() {
		return state[1];
	}

	// 获取当前帧边框的指定分量（mode为1时水平镜像）
	public final int getFrameValue(int propIndex) {
		if (mode == 1) {
			if (propIndex == 0) {
				// Mirroring swaps and negates x1 and x2 so the box stays ordered: [-5, 0, 20, 30]
				// becomes [-20, 0, 5, 30].
				return -data.boundingBoxes[getFrame()][2];
			}
			if (propIndex == 2) {
				return -data.boundingBoxes[getFrame()][0];
			}
			return data.boundingBoxes[getFrame()][propIndex];
		}
		return data.boundingBoxes[getFrame()][propIndex];
	}

	// 获取当前帧索引
	public final int getFrame() {
		return state[0];
	}

	// 切换到指定序列（从头播放）
	public final void setSequence(int seqId) {
		setSequenceInternal(seqId, -1, true);
	}

	// 内部：切换序列实现
	private void setSequenceInternal(int seqId, int startFrame, boolean reset) {
		// Non-short-circuit OR; with reset false only a new seqId restarts. setSequence always
		// resets, so calling it every tick keeps position 0.
		if (reset | seqId != state[1]) {
			state[1] = seqId;
			state[3] = state[2] = 0;
			state[0] = getFrameIndex(state[1], state[2]);
			finished = false;
			overrideFrame = -1;
			loopStart = startFrame;
		}
	}

	// 从序列数据中提取帧索引
	private int getFrameIndex(int seqId, int subFrame) {
		// Only the low byte is used: a stored 300 yields frame 44.
		return data.sequences[seqId][subFrame << 1] & 0xFF;
	}

	// 推进动画帧（返回是否播完一轮）
	private boolean advanceFrame() {
		boolean roundComplete = false;
		state[3]++;  // 帧内计数+1
		// Duration counts draw ticks: with duration 3 the frame holds for two calls and moves on
		// at the third; 1 or less moves every call.
		if (state[3] < data.sequences[state[1]][(state[2] << 1) + 1]) {
			// 尚未到帧间隔，保持当前帧
			return roundComplete;
		}
		state[2]++;  // 前进到下一帧
		// sequenceLengths is a byte, so a sequence longer than 127 entries reads as negative and wraps
		// every tick.
		if (state[2] > data.sequenceLengths[state[1]] - 1) {
			// 序列播完，回到循环起始点
			state[2] = loopStart != -1 ? loopStart : 0;
			// With length 4, position 3 steps to 4, exceeds 3, and wraps back to the loop start.
			roundComplete = true;
		}
		state[0] = getFrameIndex(state[1], state[2]);
		state[3] = 0;
		return roundComplete;
	}
}
