package com.renrono.acg.video.util.danmaku;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.renrono.acg.video.ACGApplication;
import com.renrono.acg.video.bean.Danmuku;
import com.renrono.acg.video.video.VideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;

import master.flame.danmaku.a.f;
import master.flame.danmaku.b.b.a.j;
import master.flame.danmaku.b.b.d_2;

/**
 * Drives a danmaku view from the video player's playback state. All view calls go through this
 * class, and state decides whether a prepared view starts at the stored position.
 */
public class DanmakuHelper {

	private static final String TAG = "DanmuHelper";

	public enum PlaybackState {
		PLAYING, PAUSED
	}

	private f view;
	private Activity activity;

	private master.flame.danmaku.b.c.a_2 parser;
	private final master.flame.danmaku.b.b.b_2 drawingCache = new master.flame.danmaku.b.b.a.a_2();

	private master.flame.danmaku.b.b.a.c_2 context;

	private PlaybackState state = PlaybackState.PAUSED;

	private master.flame.danmaku.b.c.b_2 dataSource;

	private long position = 0L;

	public DanmakuHelper(f view, Activity activity, PlaybackState state) {
		this.view = view;
		// This runs before the null check, so a null view fails here with a plain
		// NullPointerException instead of the message below.
		view.a(true);
		this.activity = activity;
		this.state = state;
		if (view == null || activity == null) {
			throw new NullPointerException("danmakuView or activity cannot null!");
		}
		setupDanmaku();
	}

	private void setupDanmaku()
	{
		HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
		maxLinesPair.put(1, 5);
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
		overlappingEnablePair.put(1, true);
		overlappingEnablePair.put(5, true);
		context = master.flame.danmaku.b.b.a.c_2.a();
		// The stroke width is 0.67dp converted to pixels, so it scales with screen density. On a
		// 3x screen it is about 2px.
		context.a(2, new float[]{TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.67F, ACGApplication.getInstance().getResources().getDisplayMetrics())}).c(1.2f);
		parser = new DanmakuParser(context);
		view.a(true);
		// The first callback only seeks to the stored position while PLAYING. A helper created
		// PAUSED stays idle until resume() or show().
		view.setCallback(new master.flame.danmaku.a.c_2.a_2() {
			@Override
			public void a()
			{
				if (state == PlaybackState.PLAYING)
					view.a(Long.valueOf(position));
			}

			@Override
			public void a(master.flame.danmaku.b.b.f danmakus)
			{

			}

			@Override
			public void a(d_2 danmaku)
			{

			}

			@Override
			public void b()
			{

			}
		});
		// An empty source is attached so the view can be prepared before any real danmaku arrive.
		dataSource = new DanmakuDataSource(new ArrayList<Danmuku>());
		parser.a(dataSource);
		view.a(parser, context);
	}

	/**
	 * The source is swapped first so the parser holds the new list before the view is prepared or
	 * seeks. position is stored for the callback in case the view is not ready yet.
	 */
	public void loadDanmaku(master.flame.danmaku.b.c.b_2 dataSource, long position)
	{
		this.dataSource = dataSource;
		DanmakuHelper.this.setDataSourceInternal(this.dataSource);
		this.position = position;
		if (!view.a()) {
			view.a(parser, context);
		}
		if (state == PlaybackState.PLAYING) {
			view.a(Long.valueOf(position));
		}

	}

	public void pause()
	{
		state = PlaybackState.PAUSED;
		if (view != null) {
			view.g();
		}
	}

	public void resume()
	{
		state = PlaybackState.PLAYING;
		if (view != null) {
			view.h();
		}
	}

	public void show()
	{
		state = PlaybackState.PLAYING;
		if (view != null) {
			view.e();
		}
	}

	public void seekTo(long seek)
	{
		// Seeking is skipped until the view is prepared. The call is dropped, not queued.
		if (view != null && view.a()) {
			view.a(Long.valueOf(seek));
		}
	}

	public long getCurrentTime()
	{
		return view == null ? 0L : view.getCurrentTime();
	}

	public void setDanmakuVisible(boolean isVisible)
	{
		if (view != null) {
			if (isVisible) {
				view.k();
			} else {
				view.l();
			}
		}
	}

	/**
	 * Returns false when there is no view or the factory yields no item. Otherwise the danmaku is
	 * shown just ahead of the current playback time.
	 */
	public boolean sendDanmaku(String danmaku, long position)
	{
		boolean showed = false;
		if (view != null) {
			d_2 item = context.u.a(1, context);
			if (item != null) {
				if (!view.a()) {
					view.a(parser, context);
				}

				if (view.b()) {
					view.h();
				}

				// The player's position is used only when the two clocks differ by more than 1000
				// ms. Small drift keeps the view's own time, which avoids a visible jump.
				long playPosition = VideoPlayerManager.getInstance().getPlayer().getCurrentPosition();
				// resync the danmaku clock when it drifts more than a second from the player
				if (Math.abs(playPosition - view.getCurrentTime()) > 1000) {
					view.a(Long.valueOf(playPosition));
				} else {
					playPosition = view.getCurrentTime();
				}
				item.v = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, ACGApplication.getInstance().getResources().getDisplayMetrics());
				item.q = Color.parseColor("#ffffff");
				item.m = danmaku;

				// The item starts 500 ms ahead, so a view at 10000 shows it at 10500, letting it
				// enter on screen instead of appearing already in motion.
				item.d(playPosition + 500);
				item.a(parser.d());
				item.t = Color.BLACK;
				view.a(item);
				showed = true;
			}

		}
		return showed;
	}

	private void setDataSourceInternal(master.flame.danmaku.b.c.b_2<?> parser)
	{
		// The old source is cleared even when the new one is null, so a null argument leaves the
		// parser with no source.
		DanmakuHelper.this.parser.g();
		if (parser != null) {
			this.parser.a(parser);
		}
	}

	public void hide()
	{

		if (view != null) {
			view.g();
			// Pauses and then hides the view. state is left unchanged.
			view.c(true);
		}
	}

	public void release()
	{

		if (view != null) {
			parser.g();
			view.i();
		}

	}

	private static class TextRenderer extends j {

		@Override
		public void a(d_2 danmaku, String lineText, Canvas canvas, float left, float top, Paint paint)
		{
			super.a(danmaku, lineText, canvas, left, top, paint);
		}

	}

}
