/*
 * Serializable base for API models, carrying a success flag and a uid. Its Status enum resolves
 * integer codes back to constants through a lookup map that is filled once, when the enum loads.
 */
package uk.co.velrovia.communityapp;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public abstract class Model implements Serializable {
    private boolean success;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public enum Status {
        NEW(0),
        PENDING(1),
        LIVE(2),
        DELETED(4);

        private final int value;
        private static final Map<Integer, Status> statuses = new HashMap<Integer, Status>();

        static {
            for(Status status : EnumSet.allOf(Status.class)) {
                statuses.put(status.getValue(), status);
            }
        }

        private Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Unknown codes return null. The codes are 0, 1, 2 and 4, so get(3) yields null.
         */
        public static Status get(int value) {
            return statuses.get(value);
        }
    }

    public abstract String getUid();
}
