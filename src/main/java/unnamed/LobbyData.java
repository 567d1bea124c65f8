/*
 * A plain data holder for the lobby page. It holds a list of banners, the sign-in and lucky-draw
 * state, and an id, description and URL for each of five entries: lottery, exchange, software,
 * play game and video.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The lobby page from Lobby.main, as AsyncApiHelper.parseLobby reads it.
 */
public class LobbyData {

    public static class Banner {
        public String title;
        public String url;
        public String img;
    }

    /**
     * Starts empty and is never null. addBanner appends, so the banners keep the order in which
     * they were added.
     */
    public ArrayList<Banner> banners = new ArrayList<Banner>();
    public boolean signinDone;
    public int signinReward;
    public String signinScore;
    public String signinDay;
    public boolean luckyDone;
    public int luckyCost;
    public long lotteryId;
    public String lotteryDesc;
    public String lotteryUrl;
    public long exchangeId;
    public String exchangeDesc;
    public String exchangeUrl;
    public long softwareId;
    public String softwareDesc;
    public String softwareUrl;
    public long playgameId;
    public String playgameDesc;
    public String playgameUrl;
    public long videoId;
    public String videoDesc;
    public String videoUrl;

    /**
     * The values are stored as given, null included.
     */
    public void addBanner(String title, String url, String img) {
        Banner banner = new Banner();
        banner.title = title;
        banner.url = url;
        banner.img = img;
        banners.add(banner);
    }
}
