// Stand-in for Canarinho's br.com.concretesolutions.canarinho.watcher.evento.EventoDeValidacao
// (library not served by any reachable registry): told the verdict after each edit of a masked
// field.
package br.com.concretesolutions.canarinho.watcher.evento;

public interface EventoDeValidacao {

    void invalido(String valorAtual, String mensagem);

    void parcialmenteValido(String valorAtual);

    void totalmenteValido(String valorAtual);
}
