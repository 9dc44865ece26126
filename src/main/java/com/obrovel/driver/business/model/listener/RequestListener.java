/*
 * onSuccess gets the response body string; onFailure carries no detail.
 */
package com.obrovel.driver.business.model.listener;

public interface RequestListener {
    void onSuccess(String json);
    void onFailure();
}
