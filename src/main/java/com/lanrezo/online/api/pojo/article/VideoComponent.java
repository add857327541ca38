package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.modules.video.data.VideoChannelData;

public class VideoComponent extends BaseComponent {

    private VideoChannelData content;

    /**
     * @return the video data
     */
    public VideoChannelData getContent() {
        return content;
    }

    /**
     * @param videoData the video data to be set
     */
    public void setContent(VideoChannelData videoData) {
       // Stored without a null check, so passing null clears the video data.
       this.content = videoData;
    }
}
