/*
 * Fetches a request's record, its attached file and a declaration file through three loaders built
 * once in the constructor, and each call runs independently of the others. Every reply passes the
 * same attachment check before it reaches the view, so replies that land after the view has
 * detached are dropped. Records go to showRecord, both kinds of file go to showFile, and every
 * failure from any of the three loaders goes to the single showError method.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.RequirementDetailView;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.domain.requirement.AttachedFileLoader;
import br.caldaza.mobile.domain.requirement.AttachedFileLoaderImpl;
import br.caldaza.mobile.domain.requirement.DeclarationFileLoader;
import br.caldaza.mobile.domain.requirement.DeclarationFileLoaderImpl;
import br.caldaza.mobile.domain.requirement.RequirementDetailLoader;
import br.caldaza.mobile.domain.requirement.RequirementDetailLoaderImpl;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.requirement.RequestRecord;

import java.io.File;

/**
 * Loads a request's record, its attached file and its declaration file.
 */
public class RequirementDetailPresenter extends BasePresenter<RequirementDetailView> {

    /**
     * The three loaders are package-private and not final, so code in the same package can replace
     * them after construction.
     */
    RequirementDetailLoader detailService;
    AttachedFileLoader fileService;
    DeclarationFileLoader declarationService;

    public RequirementDetailPresenter(Context context) {
        // Each loader gets the application context rather than the caller's.
        detailService = new RequirementDetailLoaderImpl(context.getApplicationContext());
        fileService = new AttachedFileLoaderImpl(context.getApplicationContext());
        declarationService = new DeclarationFileLoaderImpl(context.getApplicationContext());
    }

    /**
     * Nothing here orders the three loads. When they are called back to back, each reports in
     * whatever order its loader answers.
     */
    public void loadRequirement(int requestId) {
        detailService.loadRequirementDetail(requestId, new ResultListener<RequestRecord, String>() {

            @Override
            public void onSuccess(RequestRecord result) {
                if (isViewAttached())
                    getView().showRecord(result);
            }

            @Override
            public void onError(String message) {
                if (isViewAttached())
                    getView().showError(message);
            }
        });
    }

    /**
     * The attached file and the declaration both arrive as a File and both go to showFile, so the
     * view cannot tell them apart by method.
     */
    public void loadFile(int requestId) {
        // The received File is forwarded unchanged; this presenter neither reads it nor removes
        // it.
        fileService.loadAttachedFile(requestId, new ResultListener<File, String>() {
            @Override
            public void onSuccess(File result) {
                if (isViewAttached())
                    getView().showFile(result);
            }

            @Override
            public void onError(String message) {
                if (isViewAttached())
                    getView().showError(message);
            }
        });
    }

    /**
     * Takes a detail id, not a request id like loadRequirement and loadFile.
     */
    public void loadDeclaration(int detailId) {
        // A failure here looks the same to the view as a failed record or attached-file load,
        // since all three use showError.
        declarationService.loadDeclarationFile(detailId, new ResultListener<File, String>() {

            @Override
            public void onSuccess(File result) {
                if (isViewAttached())
                    getView().showFile(result);
            }

            @Override
            public void onError(String message) {
                if (isViewAttached())
                    getView().showError(message);
            }
        });
    }
}
