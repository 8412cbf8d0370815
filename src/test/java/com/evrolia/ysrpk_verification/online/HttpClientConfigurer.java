/*
 * Adds one rule to Robolectric's default Android setup: classes under org.apache.http. are taken
 * from the test classpath rather than loaded by the instrumenting sandbox.
 */
package com.evrolia.ysrpk_verification.online;

import org.robolectric.annotation.Config;
import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Keeps the sandbox from loading android-all's old org.apache.http copies in place of httpclient's.
 */
public class HttpClientConfigurer extends AndroidConfigurer {
    public HttpClientConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void withConfig(InstrumentationConfiguration.Builder builder, Config config) {
        // The default rules must be applied first; the exclusion is added on top of them.
        super.withConfig(builder, config);
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
