package com.evrolia.ysrpk_verification.online;

import org.junit.Test;

/**
 * The start: `mvn -B test -Dtest=StartApp` launches MainActivity against the service stand-in and
 * prints what its screen shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        launch();
        System.out.println("== Service stand-in at " + service.api() + " and " + service.service());
        System.out.println("== " + MainActivity.class.getSimpleName() + " shows:");
        for (String text : visibleTexts(screen())) {
            System.out.println(text);
        }
    }
}
