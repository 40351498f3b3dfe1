package com.renrono.acg.video.util.danmaku;

import android.graphics.Color;
import android.util.TypedValue;

import com.renrono.acg.video.ACGApplication;
import com.renrono.acg.video.bean.Danmuku;

import java.util.List;

import master.flame.danmaku.b.b.a.e;
import master.flame.danmaku.b.b.d_2;
import master.flame.danmaku.b.b.m;

/**
 * Turns a DanmakuDataSource into danmaku items. Any other source, or none, gives an empty set.
 */
public class DanmakuParser extends master.flame.danmaku.b.c.a_2 {

	private master.flame.danmaku.b.b.a.c_2 context;

	public DanmakuParser(master.flame.danmaku.b.b.a.c_2 context) {
		this.context = context;
	}

	@Override
	protected m a()
	{
		if (a != null && a instanceof DanmakuDataSource) {
			return buildDanmakus(((DanmakuDataSource)a).getDanmukus());
		}

		return new e();
	}


	private e buildDanmakus(List<Danmuku> danmukus)
	{

		e items = new e();
		if(danmukus == null || danmukus.size() == 0) {
			return items;
		}
		// An exception stops the loop, and only the items built so far are returned.
		try {
			for (Danmuku danmuku : danmukus) {


				d_2 item = context.u.a(1, context);
				if (item != null) {
					// Only the text before the first comma is read as the start time. For
					// "12000,1" the time is 12000.
					item.d(Long.parseLong(danmuku.timeline.split(",")[0]));
					item.v = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, ACGApplication.getInstance().getResources().getDisplayMetrics());
					item.q = Color.parseColor("#ffffff");

					item.t = Color.BLACK;

					master.flame.danmaku.b.e.b_2.a(item, danmuku.content);
					item.a(b);

					items.a(item);


				}
			}
		}catch (Exception ignored) {}
		return items;
	}
}
