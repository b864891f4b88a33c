/*
 * Plain holder for one video's id, priority, title, description, link, two picture addresses and
 * publish time, with no logic of its own. Each setter overwrites its field. Only the id, title,
 * large picture and publish time can be read back here. Every field is 0 or null until its setter
 * runs.
 */
package at.cyvovio.laola1tv.androidtv.objects;

/**
 * A video of the recommendation feed, filled by Laola1tvVideoHandler
 */
public class Laola1tvVideoObject {
    private int videoId;
    private int priority;
    private String title;
    private String description;
    private String url;
    private String teaserPic;
    private String largePic;
    /**
     * The publish time is kept as the string it was given and is never parsed here.
     */
    private String publishTime;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTeaserPic(String teaserPic) {
        this.teaserPic = teaserPic;
    }

    public String getLargePic() {
        return largePic;
    }

    public void setLargePic(String largePic) {
        this.largePic = largePic;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
