package at.cyvovio.lib.gcm;

import com.google.gson.annotations.Expose;

/**
 * A message type the device subscribes to: its id and an optional parameter. Two are equal when id
 * and parameter are.
 */
public class LaolaKangarooPushRegistrationType {

    @Expose
    private int id;
    @Expose
    private String parameter;

    public LaolaKangarooPushRegistrationType(int id, String parameter) {
        this.id = id;
        this.parameter = parameter;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LaolaKangarooPushRegistrationType)) {
            return false;
        }
        LaolaKangarooPushRegistrationType type = (LaolaKangarooPushRegistrationType) other;
        return id == type.id && (parameter == null ? type.parameter == null : parameter.equals(type.parameter));
    }

    @Override
    public int hashCode() {
        return 31 * id + (parameter == null ? 0 : parameter.hashCode());
    }
}
