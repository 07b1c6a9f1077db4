// Stand-in for Canarinho's br.com.concretesolutions.canarinho.validator.Validador (library not
// served by any reachable registry): judges a whole value, or a value still being typed.
package br.com.concretesolutions.canarinho.validator;

import android.text.Editable;

public interface Validador {

    /**
     * Judges the text typed so far and returns the verdict (normally the given result, filled in),
     * or null for no verdict.
     */
    ResultadoParcial ehValido(Editable valor, ResultadoParcial resultadoParcial);

    /**
     * Verdict on a value still being typed: valid, partially valid (a valid start), or neither,
     * with a message saying why.
     */
    final class ResultadoParcial {

        private boolean valido;
        private boolean parcialmenteValido;
        private String mensagem;

        public ResultadoParcial valido(boolean valido) {
            this.valido = valido;
            return this;
        }

        public ResultadoParcial parcialmenteValido(boolean parcialmenteValido) {
            this.parcialmenteValido = parcialmenteValido;
            return this;
        }

        public ResultadoParcial mensagem(String mensagem) {
            this.mensagem = mensagem;
            return this;
        }

        public boolean isValido() {
            return valido;
        }

        public boolean isParcialmenteValido() {
            return parcialmenteValido;
        }

        public String getMensagem() {
            return mensagem;
        }
    }
}
