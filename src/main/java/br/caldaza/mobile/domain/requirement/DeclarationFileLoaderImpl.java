/*
 * Downloads a requirement's declaration file and saves its content into the public Downloads
 * directory. After Retrofit returns a successful response with a body, a new single-thread
 * executor checks that the server-given name stays inside Downloads and copies the bytes to disk.
 * It then posts the written File, or the default error message on IOException, to the main thread
 * through runOnMainThread. The other outcomes (no body, error response, transport failure) call
 * the listener directly from the Retrofit callback with the reason phrase, the parsed server
 * message or the default string.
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
import br.caldaza.mobile.service.response.requirement.FileContent;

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

public class DeclarationFileLoaderImpl implements DeclarationFileLoader {
    RequirementService apiService;
    final String defaultErrorMessage;
    public DeclarationFileLoaderImpl(Context context) {
        apiService = new RequirementService.Builder().setService(RetrofitClient.getInstance(context)).build();
        defaultErrorMessage = context.getString(R.string.default_error_message);
    }

    /**
     * Uses canonical paths, so "." and ".." parts and symbolic links are resolved first. The
     * trailing separator stops a sibling such as /x/Downloads2 from matching base /x/Download. For
     * example, "../a.pdf" resolves above Downloads and returns false.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Creates a main-looper Handler on each call. It is used only for results produced on the
     * worker thread.
     */
    private void runOnMainThread(Runnable runnable){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }
    @Override
    public void loadDeclarationFile(int requirementId, final ResultListener listener) {
        apiService.requirementApi().getRequirementDeclarationFile(requirementId).enqueue(new Callback<FileContent>() {
            @Override
            public void onResponse(Call<FileContent> call, final Response<FileContent> response) {
                if(response.isSuccessful()){
                    if(response.body() != null){
                      // Writing runs on its own thread, so the Retrofit callback is not held up by
                      // disk I/O.
                      Executor executor = Executors.newSingleThreadExecutor();
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                String fileName = response.body().getFileName();
                                File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                // The name comes from the server, which is why the containment
                                // check comes before the write.
                                File file = new File(downloads,fileName);
                                InputStream stream = new ByteArrayInputStream(response.body().getContentValue());
                                try {
                                    // A name resolving outside Downloads becomes an IOException,
                                    // so it follows the same error path as a failed write.
                                    if (!isInsideDirectory(downloads, file)) {
                                        throw new IOException("Invalid file name: " + fileName);
                                    }
                                    FileOutputStream out = new FileOutputStream(file);

                                    int buffersize = 1024;

                                    byte[] buffer = new byte[buffersize];

                                    int len = 0;
                                    // Copies in 1024-byte chunks until read returns -1, writing
                                    // only len bytes each time. A 2500-byte content goes out as
                                    // 1024, 1024 and 452.
                                    while ((len = stream.read(buffer)) != -1) {
                                        out.write(buffer, 0, len);
                                    }
                                    out.close();
                                    stream.close();

                                    // Posted only after both streams are closed, so the listener
                                    // receives a complete file.
                                    runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onSuccess(file);
                                        }
                                    });

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A file that cannot be written is reported like a failed
                                    // download.
                                    runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onError(defaultErrorMessage);
                                        }
                                    });
                                }
                            }
                        });
                    }else{
                        // No worker thread is involved on this path, so the listener is called
                        // directly.
                        listener.onError(response.message());
                    }
                }else {
                        BaseResponse baseResponse = apiService.parseErrorResponse(response.errorBody());
                        if(baseResponse != null) listener.onError(baseResponse.getMessage());
                        else   listener.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<FileContent> call, final Throwable t) {
                listener.onError(defaultErrorMessage);
            }
        });
    }
}
