package com.ixnonor.crafts.premium;

import android.app.Activity;
import androidx.appcompat.app.AppCompatActivity;
import com.ixnonor.crafts.onboarding_activity.GetPremium;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        FakePlayStore.install(RuntimeEnvironment.getApplication());
        FakePlayStore.subs("6month_premium", "$20.00", 20000000, "P6M");
        Activity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GetPremium g = new GetPremium(a, a);
        g.getPrice(a, "6month", "6month_premium", p -> System.out.println("PRICE " + p));
        FakePlayStore.await(() -> false == true && false);
        g.callIAP(a, "6month_premium", "6month");
        FakePlayStore.await(() -> FakePlayStore.calls.size() > 8);
        System.out.println("CALLS " + FakePlayStore.calls);
        FakePlayStore.purchase(a, "6month_premium");
        FakePlayStore.await(() -> false);
        System.out.println("CALLS " + FakePlayStore.calls);
        System.out.println("PREFS " + a.getSharedPreferences(a.getPackageName(), 0).getAll());
    }
}
