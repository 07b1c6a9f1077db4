package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.requirement.RequestSummary;

import java.util.List;

public interface ListCallback2 {
    void showItems(List<RequestSummary> responses);

    void showError(String message);
}
