package com.elralio.smarthome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elralio.smarthome.support.api.CommonApiListener;

import java.util.function.BooleanSupplier;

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
     * What a listener heard.
     */
    public static class Result<T> implements CommonApiListener<T> {
        public boolean done;
        public boolean success;
        public T bean;
        public int errCode;
        public String msg;

        @Override
        public void onSuccess(T bean) {
            this.bean = bean;
            success = true;
            done = true;
        }

        @Override
        public void onFail(int errCode, String msg) {
            this.errCode = errCode;
            this.msg = msg;
            done = true;
        }

        public T await() {
            waitFor(() -> done);
            if (!success) {
                throw new AssertionError("failed: " + errCode + " " + msg);
            }
            return bean;
        }

        public Result<T> awaitFail() {
            waitFor(() -> done);
            if (success) {
                throw new AssertionError("succeeded");
            }
            return this;
        }
    }
}
