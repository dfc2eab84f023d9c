package com.elralio.smarthome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elralio.smarthome.support.api.CommonApiListener;
import com.lorreno.api.LorrenoApiListener;
import com.lorreno.api.LorrenoBusiness;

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
