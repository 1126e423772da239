/*
 * Holds one MIDI Player per entry of battleMusicPaths, created and realized up front, so an index
 * always names the same track. play rewinds and starts a slot, and stopAll halts the players that
 * are running. closePlayer releases a slot and loadPlayer rebuilds it from the same path, so the
 * two can be paired to free and restore one track.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/*
 * MIDI音乐播放管理器
 * 管理多个MIDI播放器实例：加载、播放、停止、循环控制
 */
public final class MidiPlayer implements GameTextTables {
	public Player[] players;

	// 构造函数：加载所有MIDI文件并预实现播放器
	public MidiPlayer() {
		// A resource that fails to load leaves a null player in that slot; stopAll and closePlayer
		// skip nulls, but play and setTrackLoopCount do not.
		Exception e;
		Object nullRef = null;
		players = new Player[GameTextTables.battleMusicPaths.length];
		for (int i = 0; i < players.length; i++) {
			try {
				InputStream input = getClass().getResourceAsStream(GameTextTables.battleMusicPaths[i]);
				players[i] = Manager.createPlayer(input, "audio/midi");
				players[i].realize();
			} catch (Exception e2) {
				e = e2;
				e.printStackTrace();
			}
		}
	}

	// 停止所有正在播放的MIDI
	public final void stopAll() {
		for (int i = 0; i < players.length; i++) {
			try {
				// 400 is Player.STARTED, so only running players are stopped; a failure is caught
				// per slot, so later slots are still visited.
				if (getPlayerState(i) == 400 && players[i] != null) {
					players[i].stop();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 播放指定索引的MIDI（从头开始）
	public final void play(int index) {
		try {
			// realize and prefetch return at once when already reached, and setMediaTime(0)
			// rewinds, so each call plays from the beginning even after a stop midway.
			players[index].realize();
			players[index].prefetch();
			players[index].setMediaTime(0L);
			players[index].start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置指定MIDI的循环次数
	public final void setTrackLoopCount(int index, int loopCount) {
		// JSR-135 rejects setLoopCount on a started player, so this belongs before play.
		players[index].setLoopCount(loopCount);
	}

	// 获取播放器状态
	private int getPlayerState(int index) {
		// 0 matches no Player state constant, so an empty slot never counts as started.
		return players[index] != null ? players[index].getState() : 0;
	}

	// 关闭指定播放器并置空引用
	public final void closePlayer(int index) {
		if (players[index] != null) {
			players[index].close();
			// Nulling marks the slot empty for stopAll, getPlayerState and a later loadPlayer.
			players[index] = null;
		}
	}

	// 重新创建指定索引的播放器
	public final void loadPlayer(int index) {
		Exception e;
		Object nullRef = null;
		try {
			InputStream input = getClass().getResourceAsStream(GameTextTables.battleMusicPaths[index]);
			// Replaces the slot outright; the previous Player is released only by an earlier
			// closePlayer.
			players[index] = Manager.createPlayer(input, "audio/midi");
			players[index].realize();
		} catch (Exception e2) {
			e = e2;
			e.printStackTrace();
		}
	}
}
