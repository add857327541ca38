/*
 * Holds the related-videos list. RelatedVideosResponseDeserializer sets the list before parsing,
 * so responses built there never hold null.
 */
package com.lanrezo.online.api.pojo;

import com.lanrezo.online.modules.video.data.VideoChannelData;

import java.util.List;

public class RelatedVideosResponse {

	private List<VideoChannelData> mItems;

	public List<VideoChannelData> getItems() {
		return mItems;
	}
	
	public void setItems(List<VideoChannelData> items) {
		this.mItems = items;
	}
	
}
