/*
 * Wraps a danmaku view with a single parser and context, so a player screen can load, play, pause,
 * seek and post scrolling comments. setupDanmaku builds the context and a DanmakuParser, installs
 * a callback, and prepares the view with an empty DanmakuDataSource. loadDanmaku later swaps in
 * the real source by releasing and reloading that same parser. The state field records whether
 * playback runs, and both the prepared callback and loadDanmaku seek to the stored position only
 * while PLAYING. sendDanmaku realigns the danmaku clock with the shared player before it schedules
 * a new comment.
 */
package com.renrono.acg.video.util.danmaku;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.renrono.acg.video.ACGApplication;
import com.renrono.acg.video.bean.Danmuku;

import java.util.ArrayList;
import java.util.HashMap;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuHelper {

	private static final String TAG = "DanmuHelper";

	public enum PlaybackState {
		PLAYING, PAUSED
	}

	private IDanmakuView view;
	private Activity activity;

	private master.flame.danmaku.danmaku.parser.BaseDanmakuParser parser;
	private final master.flame.danmaku.danmaku.model.IDrawingCache drawingCache = new master.flame.danmaku.danmaku.model.android.DrawingCache();

	private master.flame.danmaku.danmaku.model.android.DanmakuContext context;

	/**
	 * Starts as PAUSED, but the constructor overwrites it. pause(), resume() and show() keep it
	 * current, so the prepared callback and loadDanmaku know whether to seek.
	 */
	private PlaybackState state = PlaybackState.PAUSED;

	private master.flame.danmaku.danmaku.parser.IDataSource dataSource;

	/**
	 * Last position given to loadDanmaku. If the view finishes preparing while PLAYING, the
	 * prepared callback seeks here.
	 */
	private long position = 0L;

	public DanmakuHelper(IDanmakuView view, Activity activity, PlaybackState state) {
		this.view = view;
		view.enableDanmakuDrawingCache(true);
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
		context = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
		// Scroll speed factor 1.2 is passed to the library as is. The style value is 0.67dp
		// converted to pixels for the current display density.
		context.setDanmakuStyle(2, new float[]{TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.67F, ACGApplication.getInstance().getResources().getDisplayMetrics())}).setScrollSpeedFactor(1.2f);
		parser = new DanmakuParser(context);
		view.enableDanmakuDrawingCache(true);
		view.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
			@Override
			public void prepared()
			{
				// When preparation completes while PLAYING, the view jumps to the last stored
				// position. While PAUSED it stays where it is.
				if (state == PlaybackState.PLAYING)
					view.seekTo(Long.valueOf(position));
			}

			@Override
			public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer danmakus)
			{

			}

			@Override
			public void danmakuShown(BaseDanmaku danmaku)
			{

			}

			@Override
			public void drawingFinished()
			{

			}
		});
		// An empty list lets the view be prepared before any comments exist. loadDanmaku replaces
		// this source.
		dataSource = new DanmakuDataSource(new ArrayList<Danmuku>());
		parser.load(dataSource);
		view.prepare(parser, context);
	}

	public void loadDanmaku(master.flame.danmaku.danmaku.parser.IDataSource dataSource, long position)
	{
		this.dataSource = dataSource;
		// Releases the parser and loads the new source into it, so the context and view keep
		// working with the same parser instance.
		DanmakuHelper.this.setDataSourceInternal(this.dataSource);
		this.position = position;
		// Prepares only a view that is not prepared yet, reusing the parser that now holds the new
		// source.
		if (!view.isPrepared()) {
			view.prepare(parser, context);
		}
		if (state == PlaybackState.PLAYING) {
			view.seekTo(Long.valueOf(position));
		}

	}

	public void pause()
	{
		state = PlaybackState.PAUSED;
		if (view != null) {
			view.pause();
		}
	}

	public void resume()
	{
		state = PlaybackState.PLAYING;
		if (view != null) {
			view.resume();
		}
	}

	public void show()
	{
		state = PlaybackState.PLAYING;
		if (view != null) {
			view.start();
		}
	}

	/**
	 * Ignored until the view is prepared. loadDanmaku instead stores its position so the prepared
	 * callback can apply it.
	 */
	public void seekTo(long seek)
	{
		if (view != null && view.isPrepared()) {
			view.seekTo(Long.valueOf(seek));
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
				view.show();
			} else {
				view.hide();
			}
		}
	}

	public boolean sendDanmaku(String danmaku, long position)
	{
		boolean showed = false;
		if (view != null) {
			// If the factory returns null, nothing is added and false is returned.
			BaseDanmaku item = context.mDanmakuFactory.createDanmaku(1, context);
			if (item != null) {
				if (!view.isPrepared()) {
					view.prepare(parser, context);
				}

				// Resumes a paused view so the new comment scrolls. The state field is not changed
				// here.
				if (view.isPaused()) {
					view.resume();
				}

				// Example: the player is at 12000 and the view at 10500; they differ by 1500, so
				// the view seeks to 12000 and the comment is timed at 12500. With the view at
				// 11800, its own clock is kept and the comment gets 12300.
				long playPosition = com.renrono.acg.video.video.PlaybackState.getInstance().getPlayer().getCurrentPosition();
				// resync the danmaku clock when it drifts more than a second from the player
				if (Math.abs(playPosition - view.getCurrentTime()) > 1000) {
					view.seekTo(Long.valueOf(playPosition));
				} else {
					playPosition = view.getCurrentTime();
				}
				item.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, ACGApplication.getInstance().getResources().getDisplayMetrics());
				item.textColor = Color.parseColor("#ffffff");
				item.text = danmaku;

				item.setTime(playPosition + 500);
				// Uses the parser's timer, so the sent comment runs on the same clock as the
				// parsed ones.
				item.setTimer(parser.getTimer());
				item.textShadowColor = Color.BLACK;
				view.addDanmaku(item);
				showed = true;
			}

		}
		return showed;
	}

	/**
	 * The parameter shadows the parser field, which is why the field is reached through this. A
	 * null source leaves the parser released with nothing loaded.
	 */
	private void setDataSourceInternal(master.flame.danmaku.danmaku.parser.IDataSource<?> parser)
	{
		DanmakuHelper.this.parser.release();
		if (parser != null) {
			this.parser.load(parser);
		}
	}

	/**
	 * Unlike setDanmakuVisible(false), this pauses the view and removes every comment on it. The
	 * state field is left as it was.
	 */
	public void hide()
	{

		if (view != null) {
			view.pause();
			view.removeAllDanmakus(true);
		}
	}

	public void release()
	{

		if (view != null) {
			parser.release();
			view.release();
		}

	}

	private static class TextRenderer extends SimpleTextCacheStuffer {

		@Override
		public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint)
		{
			super.drawText(danmaku, lineText, canvas, left, top, paint);
		}

	}

}
