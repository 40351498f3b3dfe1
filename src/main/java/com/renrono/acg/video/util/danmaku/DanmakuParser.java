/*
 * Turns the Danmuku beans held by a DanmakuDataSource into library items for the view to draw.
 * parse() handles only that source type; any other source, or a null or empty list, yields an
 * empty collection. Each item takes its start time from the first comma-separated field of the
 * bean's timeline. It uses fixed 17sp white text with a black shadow and is bound to the parser's
 * timer.
 */
package com.renrono.acg.video.util.danmaku;

import android.graphics.Color;
import android.util.TypedValue;

import com.renrono.acg.video.ACGApplication;
import com.renrono.acg.video.bean.Danmuku;

import java.util.List;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class DanmakuParser extends master.flame.danmaku.danmaku.parser.BaseDanmakuParser {

	private master.flame.danmaku.danmaku.model.android.DanmakuContext context;

	public DanmakuParser(master.flame.danmaku.danmaku.model.android.DanmakuContext context) {
		this.context = context;
	}

	@Override
	protected IDanmakus parse()
	{
		if (mDataSource != null && mDataSource instanceof DanmakuDataSource) {
			return buildDanmakus(((DanmakuDataSource)mDataSource).getDanmukus());
		}

		return new Danmakus();
	}


	private Danmakus buildDanmakus(List<Danmuku> danmukus)
	{

		Danmakus items = new Danmakus();
		if(danmukus == null || danmukus.size() == 0) {
			return items;
		}
		// A timeline whose first field is not a number throws and ends the loop, but the items
		// built so far are still returned. Example: "3500,2" starts the item at 3500.
		try {
			for (Danmuku danmuku : danmukus) {


				BaseDanmaku item = context.mDanmakuFactory.createDanmaku(1, context);
				if (item != null) {
					item.setTime(Long.parseLong(danmuku.timeline.split(",")[0]));
					item.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, ACGApplication.getInstance().getResources().getDisplayMetrics());
					item.textColor = Color.parseColor("#ffffff");

					item.textShadowColor = Color.BLACK;

					master.flame.danmaku.danmaku.util.DanmakuUtils.fillText(item, danmuku.content);
					// mTimer is the same timer that DanmakuHelper.sendDanmaku reads through
					// getTimer().
					item.setTimer(mTimer);

					items.addItem(item);


				}
			}
		}catch (Exception ignored) {}
		return items;
	}
}
