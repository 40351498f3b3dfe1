/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, a danmaku renderer; not served): the members the app calls. */
package master.flame.danmaku.danmaku.model;

public interface IDrawingCache<T> {
}
