// Stand-in for Canarinho's br.com.concretesolutions.canarinho.watcher.MascaraNumericaTextWatcher
// (library not served by any reachable registry): keeps only the digits of the field and lays them
// into the '#' slots of a mask such as "##/##/####", then reports the Validador's verdict.
package br.com.concretesolutions.canarinho.watcher;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.concretesolutions.canarinho.validator.Validador;
import br.com.concretesolutions.canarinho.watcher.evento.EventoDeValidacao;

public final class MascaraNumericaTextWatcher implements TextWatcher {

    private static final char SLOT = '#';

    private final String mascara;
    private final Validador validador;
    private final EventoDeValidacao callback;
    private boolean editando;

    private MascaraNumericaTextWatcher(Builder builder) {
        mascara = builder.mascara;
        validador = builder.validador;
        callback = builder.callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editando) {
            return;
        }
        String formatado = aplicarMascara(s);
        if (!formatado.contentEquals(s)) {
            editando = true;
            try {
                s.replace(0, s.length(), formatado);
            } finally {
                editando = false;
            }
        }
        validar(s);
    }

    /**
     * A literal of the mask is written only when a digit follows it, so deleting back over it
     * works.
     */
    private String aplicarMascara(CharSequence texto) {
        StringBuilder digitos = new StringBuilder();
        for (int i = 0; i < texto.length(); i++) {
            char c = texto.charAt(i);
            if (c >= '0' && c <= '9') {
                digitos.append(c);
            }
        }
        StringBuilder resultado = new StringBuilder();
        int proximo = 0;
        for (int i = 0; i < mascara.length() && proximo < digitos.length(); i++) {
            char m = mascara.charAt(i);
            resultado.append(m == SLOT ? digitos.charAt(proximo++) : m);
        }
        return resultado.toString();
    }

    private void validar(Editable s) {
        if (validador == null || callback == null) {
            return;
        }
        Validador.ResultadoParcial resultado = validador.ehValido(s, new Validador.ResultadoParcial());
        if (resultado == null) {
            return;
        }
        String valorAtual = s.toString();
        if (resultado.isValido()) {
            callback.totalmenteValido(valorAtual);
        } else if (resultado.isParcialmenteValido()) {
            callback.parcialmenteValido(valorAtual);
        } else {
            callback.invalido(valorAtual, resultado.getMensagem());
        }
    }

    public static final class Builder {

        private String mascara;
        private Validador validador;
        private EventoDeValidacao callback;

        public Builder paraMascara(String mascara) {
            this.mascara = mascara;
            return this;
        }

        public Builder comValidador(Validador validador) {
            this.validador = validador;
            return this;
        }

        public Builder comCallbackDeValidacao(EventoDeValidacao callback) {
            this.callback = callback;
            return this;
        }

        public MascaraNumericaTextWatcher build() {
            if (mascara == null) {
                throw new IllegalStateException("paraMascara was not called");
            }
            return new MascaraNumericaTextWatcher(this);
        }
    }
}
