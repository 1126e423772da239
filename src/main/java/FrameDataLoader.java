import java.io.DataInputStream;
import java.io.IOException;

// 帧数据加载器 - 从二进制资源文件解析动画帧数据
// 文件头: [图片数量, 区域编码方式, 区域数量, 边框编码方式, 帧数量, 部件偏移编码方式, 序列帧索引编码方式, 序列数量, 序列附加数据编码方式]
public final class FrameDataLoader {
	public String[] imagePaths;     // 图片资源路径列表
	public short[] regions;         // 区域表：每5个short为一组 [imageIndex, srcX, srcY, width, height]
	public short[][] frameParts;    // 部件帧表：frameParts[frame][part*4] = [flags, regionIndex, offsetX, offsetY]
	public short[][] sequences;     // 动画序列表：sequences[seq][frame*2] = [frameIndex, duration]
	public short[][] auxBoxes;      // 每帧的附加边框：auxBoxes[frame] = 4个分量
	public short[][] boundingBoxes; // 每帧的边框：boundingBoxes[frame] = [x1, y1, x2, y2]
	public byte[] sequenceLengths;      // 每个序列的帧数量
	public byte[] pos;              // 每个序列的附加数据：pos[seq*4 + 0..3]

	public static FrameDataLoader load(String url) {
		Exception e;
		System.out.println(new StringBuffer("read ").append(url).toString());
		FrameDataLoader result = null;
		DataInputStream in = null;
		try {
			result = new FrameDataLoader();
			// Going through this class resolves the absolute resource path from the game's jar root.
			// A missing resource makes the first read throw, and the caller gets null.
			in = new DataInputStream(FrameDataLoader.class.getResourceAsStream(url));
			int imageCount = FrameDataLoader.readValue(in, 0, true);
			int regionType = FrameDataLoader.readValue(in, 0, true);
			// Counts read as unsigned shorts allow up to 65535 regions, frames and sequences; the
			// encoding selectors are single bytes.
			int regionCount = FrameDataLoader.readValue(in, 1, true);
			int boxType = FrameDataLoader.readValue(in, 0, true);
			int frameCount = FrameDataLoader.readValue(in, 1, true);
			int offsetType = FrameDataLoader.readValue(in, 0, true);
			int sequenceFrameType = FrameDataLoader.readValue(in, 0, true);
			int sequenceCount = FrameDataLoader.readValue(in, 1, true);
			int posType = FrameDataLoader.readValue(in, 0, true);
			result.imagePaths = new String[imageCount];
			for (int i = 0; i < imageCount; i++) {
				result.imagePaths[i] = in.readUTF();
			}
			result.regions = new short[regionCount * 5];
			for (int i = 0; i < regionCount * 5; i++) {
				result.regions[i] = (short) FrameDataLoader.readValue(in, regionType, true);
			}
			result.frameParts = new short[frameCount][];
			result.auxBoxes = new short[frameCount][];
			result.boundingBoxes = new short[frameCount][];
			for (int i = 0; i < frameCount; i++) {
				// 高4位：是否有附加边框；低4位：是否有边框
				int boxFlags = FrameDataLoader.readValue(in, 0, false);
				result.auxBoxes[i] = new short[4];
				result.boundingBoxes[i] = new short[4];
				// Since boxFlags is a signed byte, a negative value shifts to a nonzero high half,
				// so any high bit set means the box is present.
				if ((boxFlags >> 4 & 0xFF) > 0) {
					for (int j = 0; j < 4; j++) {
						result.auxBoxes[i][j] = (short) FrameDataLoader.readValue(in, boxType, false);
					}
				}
				if ((boxFlags & 0xF) > 0) {
					for (int j = 0; j < 4; j++) {
						result.boundingBoxes[i][j] = (short) FrameDataLoader.readValue(in, boxType, false);
					}
				}
				int partCount = FrameDataLoader.readValue(in, 1, true);
				result.frameParts[i] = new short[partCount * 4];
				for (int j = 0; j < partCount * 4; j++) {
					// The first value of each part is the unsigned flag byte; the region index and
					// both offsets use the offset encoding as signed values.
					if (j % 4 == 0) {
						result.frameParts[i][j] = (short) FrameDataLoader.readValue(in, 0, true);
						continue;
					}
					result.frameParts[i][j] = (short) FrameDataLoader.readValue(in, offsetType, false);
				}
			}
			result.sequences = new short[sequenceCount][];
			result.sequenceLengths = new byte[sequenceCount];
			result.pos = new byte[sequenceCount * 4];
			for (int i = 0; i < sequenceCount; i++) {
				// A sequence length is a signed short but is stored as a byte, so a count over 127
				// wraps in sequenceLengths even though the sequence array holds all entries.
				int length = FrameDataLoader.readValue(in, 1, false);
				result.sequenceLengths[i] = (byte) length;
				result.sequences[i] = new short[length * 2];
				for (int j = 0; j < length; j++) {
					result.sequences[i][j * 2] = (short) FrameDataLoader.readValue(in, sequenceFrameType, false);
					// Durations are always one signed byte, so only 1 to 127 ticks are meaningful.
					result.sequences[i][j * 2 + 1] = (short) FrameDataLoader.readValue(in, 0, false);
				}
				int hasPos = FrameDataLoader.readValue(in, 0, false);
				// Sequences without position data keep four zeros in pos.
				if (hasPos == 0) continue;
				for (int j = 0; j < 4; j++) {
					result.pos[i * 4 + j] = (byte) FrameDataLoader.readValue(in, posType, false);
				}
			}
			in.close();
			// Collecting right after parsing frees the stream buffers before the images referenced
			// by imagePaths are loaded.
			System.gc();
		} catch (Exception e2) {
			e = e2;
			System.out.println(new StringBuffer("IOException ").append(url).toString());
			result = null;
			try {
				in.close();
			} catch (Exception e3) {
				// A missing resource leaves no stream to close.
			}
		}
		return result;
	}

	// 读取编码值：type=0读byte, type=1读short, 其他读int
	private static int readValue(DataInputStream in, int type, boolean isUnsigned) throws IOException {
		if (type == 0)
			return isUnsigned ? in.readUnsignedByte() : in.readByte();
		if (type == 1)
			return isUnsigned ? in.readUnsignedShort() : in.readShort();
		return in.readInt();
	}
}
