/*
 * Inflates two generated view bindings through one themed inflater: the app's settings layout and
 * the userlib module's sign-in layout. It checks that bound fields are set and that the user row
 * and QQ row start out GONE.
 */
package com.peltatra.caici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import com.draromex.userlib.databinding.SignInActivityBinding;
import com.peltatra.caici.databinding.SettingActivityBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {
    /**
     * The application context is wrapped in R.style.AppTheme, so AppCompat widgets in these
     * layouts find the theme attributes they need when inflated.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    @Test
    public void settingLayoutInflatesWithEveryBoundView() {
        SettingActivityBinding binding = SettingActivityBinding.inflate(inflater);
        assertNotNull(binding.toolbar);
        assertEquals(View.GONE, binding.layoutUser.getVisibility());
        // tv_video_count is found by id through the root view, not through a binding field.
        assertNotNull(binding.getRoot().findViewById(R.id.tv_video_count));
    }

    @Test
    public void userlibBindingFindsItsViews() {
        SignInActivityBinding binding = SignInActivityBinding.inflate(inflater);
        assertNotNull(binding.etUsername);
        assertEquals(View.GONE, binding.layoutQq.getVisibility());
    }
}
