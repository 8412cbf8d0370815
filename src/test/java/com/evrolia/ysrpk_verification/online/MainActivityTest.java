package com.evrolia.ysrpk_verification.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsOnTheLoginForm() {
        launch();
        assertEquals(Arrays.asList("Disabled Pensioners Verification", "Verification officer ID", "AADHAAR_OTP", "OTP", "Get OTP", "Login"),
                visibleTexts(screen()));
    }
}
