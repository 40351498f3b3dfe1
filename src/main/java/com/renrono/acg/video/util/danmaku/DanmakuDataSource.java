package com.renrono.acg.video.util.danmaku;

import com.renrono.acg.video.bean.Danmuku;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list of Danmuku so DanmakuParser can recognise it by type and build items from it.
 */
public class DanmakuDataSource implements master.flame.danmaku.danmaku.parser.IDataSource {

	private List<Danmuku> danmukus = new ArrayList<>();

	@Override
	public Object data()
	{
		return getDanmukus();
	}

	public DanmakuDataSource(List<Danmuku> danmukus)
	{
		this.danmukus = danmukus;
	}

	public List<Danmuku> getDanmukus()
	{
		return danmukus;
	}

	@Override
	public void release()
	{
		// Drops the list; a later data() or getDanmukus() returns null, which DanmakuParser treats as
		// empty.
		danmukus = null;
	}
}
