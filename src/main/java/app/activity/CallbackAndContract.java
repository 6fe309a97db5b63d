/*
 * Bundles an activity-result callback with the contract it belongs to, so both travel together as
 * one immutable value.
 */
package app.activity;

import androidx.activity.result.ActivityResultCallback;

import androidx.activity.result.contract.ActivityResultContract;

public final class CallbackAndContract {
    public final ActivityResultCallback callback;
    public final ActivityResultContract contract;

    /**
     * Both fields are final and set only here.
     */
    public CallbackAndContract(ActivityResultCallback callback, ActivityResultContract contract) {
        this.callback = callback;
        this.contract = contract;
    }
}
