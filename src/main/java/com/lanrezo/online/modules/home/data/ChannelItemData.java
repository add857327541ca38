/*
 * A plain data holder for one channel entry: an article id, display texts, codes and a map of
 * images keyed by string. It is Serializable, and both equals and hashCode look only at articleId,
 * so entries match by id whatever their other fields hold.
 */
package com.lanrezo.online.modules.home.data;

import com.lanrezo.online.modules.justpics.data.ImageVO;

import java.io.Serializable;
import java.util.HashMap;

public class ChannelItemData implements Serializable
{
    /**
     * The only field used for identity, so two entries built with the no-argument constructor both
     * have id 0 and are equal.
     */
    public long articleId = 0;
    public int channelItemType;
    public String channelCode;
    public String channelHeadline;
    public String headline;
    public String commentStatus;
    public String previewText;
    public String adPosition;
    public String shortUrl;
    public HashMap<String, ImageVO> images;

    public ChannelItemData()
    {
        // Every constructor runs this, so images starts as an empty map rather than null.
        this.images = new HashMap<>();
    }

    public ChannelItemData(long articleId)
    {
        this();
        this.articleId = articleId;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        ChannelItemData that = (ChannelItemData) o;

        return articleId == that.articleId;

    }

    @Override
    public int hashCode()
    {
        // Folds the 64-bit id into an int by XOR-ing its high and low halves; for example
        // 0x100000001 gives 1 ^ 1 = 0.
        return (int) (articleId ^ (articleId >>> 32));
    }
}
