package com.elralio.smarthome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.standin.CloudStandIn;
import com.elralio.smarthome.support.api.CommonApiListener;
import com.elralio.smarthome.support.api.SSOApiUnit;
import com.elralio.smarthome.support.api.bean.sso.RegisterPhoneBean;
import com.lorreno.api.LorrenoApiListener;
import com.lorreno.api.LorrenoBusiness;

import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public final class TestSupport {

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Logs the stand-in's account in through the app with the password "secret", then waits until
     * the device cache holds the devices and MQTT messages arrive.
     */
    public static void login(CloudStandIn cloud, String phone, String... deviceIds) {
        TestSupport.<RegisterPhoneBean>ok(r -> SSOApiUnit.getInstance().doLoginByPhone(phone, "secret", r));
        waitFor(() -> {
            cloud.push(phone, "connected");
            return "connected".equals(ShadowToast.getTextOfLatestToast())
                    && MainApplication.getApplication().getDeviceCache().keySet().containsAll(Arrays.asList(deviceIds));
        });
    }

    /**
     * Makes the call with a listener and gives what it succeeded with; fails if it failed.
     */
    public static <T> T ok(Consumer<Result<T>> call) {
        Result<T> result = new Result<>();
        call.accept(result);
        waitFor(() -> result.done);
        if (!result.success) {
            throw new AssertionError("failed: " + result.code + " " + result.errCode + " " + result.msg);
        }
        return result.bean;
    }

    /**
     * Makes the call with a listener and gives what it failed with; fails if it succeeded.
     */
    public static <T> Result<T> fail(Consumer<Result<T>> call) {
        Result<T> result = new Result<>();
        call.accept(result);
        waitFor(() -> result.done);
        if (result.success) {
            throw new AssertionError("succeeded");
        }
        return result;
    }

    /**
     * What a listener heard.
     */
    public static class Result<T> implements CommonApiListener<T>, LorrenoApiListener<T>, LorrenoBusiness.InitListener {
        boolean done;
        boolean success;
        T bean;
        public int errCode;
        public String code;
        public String msg;

        @Override
        public void onSuccess(T bean) {
            this.bean = bean;
            success = true;
            done = true;
        }

        @Override
        public void onSuccess() {
            onSuccess(null);
        }

        @Override
        public void onFail(int errCode, String msg) {
            this.errCode = errCode;
            this.msg = msg;
            done = true;
        }

        @Override
        public void onFail(String code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }

        @Override
        public void onFailed(String msg) {
            onFail(null, msg);
        }
    }
}
