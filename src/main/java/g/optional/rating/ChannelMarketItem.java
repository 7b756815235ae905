package g.optional.rating;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the rating settings' channel list: a channel that shows the praise dialog and the
 * package of the store app that rates the game there (none when the entry names no store).
 */
public class ChannelMarketItem {

    @SerializedName("channel")
    private String channel;

    @SerializedName("market_package")
    private String marketPackage;

    public String getChannel() {
        return channel;
    }

    public String getMarketPackage() {
        return marketPackage;
    }
}
