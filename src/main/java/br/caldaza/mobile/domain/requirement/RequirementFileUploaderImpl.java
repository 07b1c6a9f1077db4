/*
 * Uploads a user-picked file to the new-requirement API. A single-thread executor reads the whole
 * content Uri into memory through the application's ContentResolver and widens every byte to an
 * unsigned int. It then picks a file name and enqueues the attach request. Every listener call is
 * posted to the main looper through a Handler created at call time, whether it comes from a
 * Retrofit response, a Retrofit failure or a read error.
 */
package br.caldaza.mobile.domain.requirement;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import br.caldaza.mobile.R;
import br.caldaza.mobile.application.CaldazaApp;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.NewRequirementService;
import br.caldaza.mobile.service.request.FileUploadRequest;
import br.caldaza.mobile.service.response.BaseResponse;
import br.caldaza.mobile.service.response.ValueResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequirementFileUploaderImpl implements RequirementFileUploader {

    final NewRequirementService apiService;
    final String defaultErrorMessage;

    public RequirementFileUploaderImpl(Context context) {
        defaultErrorMessage = context.getString(R.string.default_error_message);
        apiService = new NewRequirementService.Builder().setService(RetrofitClient.getInstance(context)).build();
    }

    @Override
    public void uploadRequirementFile(String fileName, Uri fileUri, final ResultListener<ValueResponse, String> listener) {
        // Created on the calling thread and captured by the worker task and the Retrofit
        // callbacks, so all results reach the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each upload gets its own single-thread executor, so reading the file happens off the
        // caller's thread. It is shut down once the upload is submitted, so its thread ends with it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream bytebuffer = new ByteArrayOutputStream();
                InputStream stream = null;
                try {
                    // An Uri that cannot be opened throws FileNotFoundException, an IOException,
                    // which lands in the catch below.
                    stream = CaldazaApp.getInstance().getContentResolver().openInputStream(fileUri);
                    int buffersize = 2048;
                    byte[] buffer = new byte[buffersize];

                    int len = 0;
                    // Reads 2048-byte chunks until -1. The whole file is then held in memory,
                    // first as bytes and then as an int array four times that size.
                    while ((len = stream.read(buffer)) != -1) {
                        bytebuffer.write(buffer, 0, len);
                    }

                    // The API expects each byte as an unsigned int value
                    byte[] rawBMP = bytebuffer.toByteArray();
                    int[] BMP = new int[rawBMP.length];
                    for (int i = 0; i < rawBMP.length; i++) {
                        // Masking maps a negative byte to its unsigned value: -1 (0xFF) becomes
                        // 255 and -128 becomes 128. A byte such as 127 is copied unchanged, so
                        // every element falls in 0..255.
                        if (rawBMP[i] < 0) {
                            BMP[i] = rawBMP[i] & 0xff;
                        } else {
                            BMP[i] = rawBMP[i];
                        }
                    }
                    String finalFileName = null;
                    if (fileName == null) {
                        if (fileUri != null)
                            finalFileName = fileUri.getLastPathSegment();
                    } else finalFileName = fileName;

                    FileUploadRequest request = new FileUploadRequest(finalFileName, BMP);
                    // Enqueued from the worker thread. The executor's thread is free to end once
                    // this task returns, because Retrofit runs the call on its own threads.
                    Call<ValueResponse> apiCall = apiService.newRequirementApi().attachRequirementFile(request);

                    apiCall.enqueue(new retrofit2.Callback<ValueResponse>() {
                        @Override
                        public void onResponse(Call<ValueResponse> call, final Response<ValueResponse> response) {
                            if (response.isSuccessful()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccess(response.body());
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The error body is parsed inside the posted runnable. A
                                        // null BaseResponse falls back to the HTTP reason phrase.
                                        BaseResponse errorBase = apiService.parseErrorResponse(response.errorBody());
                                        if (errorBase != null) {
                                            listener.onError(errorBase.getMessage());
                                        } else listener.onError(response.message());
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<ValueResponse> call, Throwable t) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(defaultErrorMessage);
                                }
                            });
                        }
                    });

                } catch (IOException e) {
                    // Covers failures while opening or reading the Uri. No request is sent, and
                    // the listener receives the default message.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(defaultErrorMessage);
                        }
                    });
                } finally {
                    // Closed whether the file was read whole or not.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // shutdown does not cancel the submitted task. It only refuses new tasks, and the thread
        // exits once the upload task completes.
        executor.shutdown();
    }
}
