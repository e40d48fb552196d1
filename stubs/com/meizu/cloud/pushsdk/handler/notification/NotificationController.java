// Stand-in for the Meizu push SDK's NotificationController (the SDK is not served): keeps the ids of shown push notifications.
package com.meizu.cloud.pushsdk.handler.notification;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class NotificationController {
    private final Set<Integer> shownIds = Collections.synchronizedSet(new HashSet<Integer>());

    public void addNotification(int id) {
        shownIds.add(id);
    }

    public void cancelNotification(int id) {
        shownIds.remove(id);
    }

    public boolean isShown(int id) {
        return shownIds.contains(id);
    }
}
