/*
 * Builds three push categories from the student's current course code, campus code and course
 * modality, each appended to its string-resource prefix, and registers them with the application.
 */
package br.caldaza.mobile.util;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.application.CaldazaApp;
import br.caldaza.mobile.service.response.AlunoResponse;

import java.util.ArrayList;
import java.util.List;

public class PushCategoryHelper {

	public static void subscribeCategories(Context context, AlunoResponse aluno) {
		List<String> categories = new ArrayList<>();
		categories.add(context.getString(R.string.key_push_category_course).concat(String.valueOf(aluno.getCodCursoAtual())));
		categories.add(context.getString(R.string.key_push_category_campus).concat(String.valueOf(aluno.getCodCampusAtual())));
		// The modality is appended directly, so it must be non-null, because String.concat throws
		// NullPointerException on null.
		categories.add(context.getString(R.string.key_push_category_modalidade).concat(aluno.getModalidadeCurso()));

		CaldazaApp.getInstance().registerCategories(categories);
	}
}
