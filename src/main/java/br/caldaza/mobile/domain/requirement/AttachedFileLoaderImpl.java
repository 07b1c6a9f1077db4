/*
 * Downloads the file attached to a requirement and saves it into the public Downloads directory.
 * The request is queued through Retrofit. When a successful response has a body, a new
 * single-thread executor writes the bytes to disk and posts the outcome to the main looper through
 * a Handler made at call time. The listener gets the written File on success. On error it gets a
 * String: the server's parsed error message, the HTTP reason phrase, or the default error string
 * read from resources in the constructor.
 */
package br.caldaza.mobile.domain.requirement;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.RequirementService;
import br.caldaza.mobile.service.response.BaseResponse;
import br.caldaza.mobile.service.response.requirement.UploadedFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttachedFileLoaderImpl implements AttachedFileLoader {

    /**
     * Built once per instance from the shared RetrofitClient and reused by every load call.
     */
    RequirementService apiService;
    final String defaultErrorMessage;
    public AttachedFileLoaderImpl(Context context) {
        apiService = new RequirementService.Builder().setService(RetrofitClient.getInstance(context)).build();
        defaultErrorMessage = context.getString(R.string.default_error_message);
    }

    /**
     * Compares canonical paths, so ".", ".." and symbolic links are resolved before the check. The
     * separator is appended so that a sibling folder sharing the prefix does not match: with base
     * /x/Download, the path /x/Downloads2/a has no "/x/Download/" prefix and returns false. A name
     * like "../a.pdf" resolves to the parent folder and also returns false.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }
    @Override
    public void loadAttachedFile(int requirementId, final ResultListener listener) {
        // Bound to the main looper, so listener calls made from the worker thread run on the UI
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        apiService.requirementApi().getRequirementAttachedFile(requirementId).enqueue(new Callback<UploadedFile>() {
            @Override
            public void onResponse(Call<UploadedFile> call, final Response<UploadedFile> response) {
                if(response.isSuccessful()){
                    // A successful response with no body is reported through onError with the HTTP
                    // reason phrase.
                    if(response.body() != null){
                        // A fresh executor per response keeps disk writing off the thread that
                        // delivers the Retrofit callback.
                        Executor executor = Executors.newSingleThreadExecutor();
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                String fileName = response.body().getFileName();
                                File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                // The name comes from the server response, which is why the
                                // containment check runs before anything is written.
                                File file = new File(downloads,fileName);
                                InputStream stream = new ByteArrayInputStream(response.body().getFileData());
                                try {
                                    // A name resolving outside Downloads becomes an IOException,
                                    // so it takes the same catch path and reports the default
                                    // message.
                                    if (!isInsideDirectory(downloads, file)) {
                                        throw new IOException("Invalid file name: " + fileName);
                                    }
                                    FileOutputStream out = new FileOutputStream(file);

                                    int buffersize = 1024;

                                    byte[] buffer = new byte[buffersize];

                                    int len = 0;
                                    // Copies 1024 bytes at a time until read returns -1. Only len
                                    // bytes are written because the last chunk can be shorter:
                                    // 2500 bytes are written as 1024, 1024 and 452.
                                    while ((len = stream.read(buffer)) != -1) {
                                        out.write(buffer, 0, len);
                                    }
                                    out.close();
                                    stream.close();


                                    // Posted only after both streams are closed, so the listener
                                    // receives a fully written file.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onSuccess(file);
                                        }
                                    });

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A file that cannot be written is reported like a failed
                                    // download.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onError(defaultErrorMessage);
                                        }
                                    });
                                }
                            }
                        });
                    }else{
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(response.message());
                            }
                        });
                    }
                }else{
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The error body is parsed inside the main-thread runnable. A null
                            // result means it could not be read as a BaseResponse, so the reason
                            // phrase is used instead.
                            BaseResponse baseResponse = apiService.parseErrorResponse(response.errorBody());
                            if(baseResponse != null) listener.onError(baseResponse.getMessage());
                            else   listener.onError(response.message());
                        }
                    });

                }
            }

            @Override
            public void onFailure(Call<UploadedFile> call, Throwable t) {
                // Retrofit reports connection errors and failed body conversion here, where there
                // is no server text. This path calls the listener directly, without the handler.
                listener.onError(defaultErrorMessage);
            }
        });
    }
}
