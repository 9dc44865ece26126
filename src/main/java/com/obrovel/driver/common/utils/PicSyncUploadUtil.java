/*
 * Uploads a list of local picture paths through UserApi and reports one combined result, either a
 * map from list index to returned URL or a failure. A single shared instance holds the batch
 * state, which uploadPictures resets through init before copying the list, counting non-empty
 * paths and calling processUpload. processUpload starts every request in its loop without waiting
 * for earlier ones, and the per-index listeners count successes until totalSize is reached.
 * uploadPicture sends one path on its own and uses none of that state.
 */
package com.obrovel.driver.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrovel.driver.business.model.entities.PicUploadInfo;
import com.obrovel.driver.business.model.network.UserApi;
import com.obrovel.driver.constant.StateConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 依照图片的list顺序进行上传、无取消
 * <p>
 * <p>
 * init() 初始化
 * uploadPictures() 多图片上传
 * uploadPicture() 单个图片上传
 * addResponseListener() 为每张图片添加上传成功和失败的监听事件(按照传入的顺序)
 */
public class PicSyncUploadUtil {

    public final static int STATE_UPLOADING = 1;
    public final static int STATE_SUCCESS = 2;
    public final static int STATE_FAIL = 3;
    private static PicSyncUploadUtil instance;
    private List<String> mPictures;//上传图片的list
    private List<Response.Listener<PicUploadInfo>> successListeners;//图片上传成功的监听
    private List<Response.ErrorListener> errorListeners;//图片上传失败的监听
    private UploadListener mListener;
    private Map<Integer, String> resultUrls;
    /**
     * Holds -1 before any batch, then one of the STATE_ constants; the success listener checks it
     * to ignore results after a failure.
     */
    private int uploadState;
    private int signalAmount;//记录已上传的图片数量
    /**
     * Count of non-empty paths in the batch, which is the number of successes needed to finish.
     */
    private int totalSize = 0;


    private PicSyncUploadUtil() {
        uploadState = -1;
        mPictures = new ArrayList<>();
        resultUrls = new HashMap<>();
        successListeners = new ArrayList<>();
        errorListeners = new ArrayList<>();
    }

    public static PicSyncUploadUtil getInstance() {
        if (null == instance) {
            instance = new PicSyncUploadUtil();
        }
        return instance;
    }

    /**
     * Must run before a batch is filled, since the lists and map are reused across batches.
     */
    private void init() {
        try {
            mPictures.clear();
            resultUrls.clear();
            successListeners.clear();
            errorListeners.clear();
            signalAmount = 0;
            uploadState = STATE_UPLOADING;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadPicture(Context context, final String path, final UploadListener2 listener) {
        UserApi.getInstance().uploadPicture(context, path, new Response.Listener<PicUploadInfo>() {
            @Override
            public void onResponse(PicUploadInfo response) {
                // A null response or a code other than CODE_SUCCESS counts as a failure; on
                // success the URL is prefix followed by uri.
                if (null != response && response.code == StateConstant.CODE_SUCCESS) {
                    listener.onSuccess(response.prefix + response.uri);
                } else {
                    listener.onFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFail();
            }
        });
    }

    public void uploadPictures(Context context, List<String> pictures, UploadListener listener) {
        init();
        mPictures.addAll(pictures);
        this.mListener = listener;
        setupTotalSize();
        processUpload(context);
    }

    /**
     * For ["a", "", "b"] this gives 2, so only two successes are awaited.
     */
    private void setupTotalSize() {
        totalSize = 0;
        for (String item : mPictures) {
            if (!TextUtils.isEmpty(item)) {
                totalSize++;
            }
        }
    }

    private void processUpload(Context context) {
        try {
            // An empty list sends nothing.
            if (null != mPictures && mPictures.size() > 0) {
                successListeners.clear();
                errorListeners.clear();

                for (int index = 0; index < mPictures.size(); index++) {
                    // Added for every index, empty or not, so successListeners.get(index) and
                    // errorListeners.get(index) belong to that index.
                    addResponseListener(index);
                    if (TextUtils.isEmpty(mPictures.get(index))) {
                        // Empty paths are recorded as null so the result map still covers them,
                        // e.g. {0: urlA, 1: null, 2: urlB}.
                        resultUrls.put(new Integer(index), null);
                    } else {
                        UserApi.getInstance().uploadPicture(context, mPictures.get(index), successListeners.get(index), errorListeners.get(index));
                    }
                }

            }
            // With no picture to send, the batch is complete at once.
            if (totalSize == 0) {
                uploadState = STATE_SUCCESS;
                mListener.onSuccess(resultUrls);
            }

        } catch (Exception e) {
            // An exception while starting the requests reports failure without changing
            // uploadState.
            mListener.onFail();
        }
    }

    private void addResponseListener(final int index) {
        successListeners.add(new Response.Listener<PicUploadInfo>() {
            @Override
            public void onResponse(PicUploadInfo response) {
                if (uploadState != STATE_FAIL) {
                    // The batch completes only when every non-empty picture returns code 0; a
                    // non-zero code fails it, as an error does.
                    if (response.code == StateConstant.CODE_SUCCESS) {
                        // index is fixed per listener, so a URL lands at its list position
                        // whatever order the responses arrive in.
                        resultUrls.put(index, response.prefix + response.uri);
                        signalAmount++;
                        if (signalAmount >= totalSize) {
                            mListener.onSuccess(resultUrls);
                            uploadState = STATE_SUCCESS;
                        }
                    } else {
                        uploadState = STATE_FAIL;
                        mListener.onFail();
                    }
                }
            }
        });
        errorListeners.add(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the success path, this does not check uploadState, so each failed request
                // calls onFail.
                uploadState = STATE_FAIL;
                mListener.onFail();
            }
        });
    }

    public interface UploadListener {
        void onFail();

        void onSuccess(Map<Integer, String> urls);
    }

    public interface UploadListener2 {
        void onFail();

        void onSuccess(String url);
    }

}
