/*
 * A mutable record of one device's push registration: app and system ids, a dev flag, app version,
 * token, user agent, active flag and subscribed message types. All eight fields carry @Expose, so
 * a Gson instance that honours the annotation writes and reads each of them.
 */
package at.cyvovio.lib.gcm;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * The registration sent to the push server and kept in the push preferences as JSON.
 */
public class LaolaKangarooPushRegistration {

    @Expose
    private int app;
    @Expose
    private int system;
    @Expose
    private boolean dev;
    @Expose
    private int appversion;
    @Expose
    private String token;
    @Expose
    private String userAgent;
    @Expose
    private boolean active;
    /**
     * Stays null until set or read from JSON. getMessageTypes returns this stored list itself, so
     * changing it changes the registration.
     */
    @Expose
    private ArrayList<LaolaKangarooPushRegistrationType> messageTypes;

    public void setApp(int app) {
        this.app = app;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public void setDev(boolean dev) {
        this.dev = dev;
    }

    public void setAppversion(int appversion) {
        this.appversion = appversion;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public ArrayList<LaolaKangarooPushRegistrationType> getMessageTypes() {
        return messageTypes;
    }

    public void setMessageTypes(ArrayList<LaolaKangarooPushRegistrationType> messageTypes) {
        this.messageTypes = messageTypes;
    }
}
