// Stands in for com.hjq.http.config.IRequestApi (getActivity EasyHttp): a request's API path.
package com.hjq.http.config;

public interface IRequestApi {
    String getApi();
}
