/*
 * Registration details read by Gson and made Parcelable so Android can pass them between
 * components. writeToParcel and the Parcel constructor must handle the six strings in the same
 * order, because a Parcel is read back by position; adding a field means updating both.
 */
package br.caldaza.mobile.service.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused"})
public class RememberRegistrationResponse implements Parcelable {

    @SerializedName("NomeCurso")
    private String nomeCurso;
    @SerializedName("NomeCampus")
    private String nomeCampus;
    @SerializedName("CodMatricula")
    private String codMatricula;
    @SerializedName("NomeInstituicao")
    private String nomeInstituicao;
    @SerializedName("NomeTipoCurso")
    private String nomeTipoCurso;
    @SerializedName("NomeSituacao")
    private String nomeSituacao;

    // Gives Gson and callers a no-arg constructor next to the Parcel one.
    public RememberRegistrationResponse() {}

    // Reads in exactly the order writeToParcel writes; readString returns null where null was
    // written.
    protected RememberRegistrationResponse(Parcel in) {
        nomeCurso = in.readString();
        nomeCampus = in.readString();
        codMatricula = in.readString();
        nomeInstituicao = in.readString();
        nomeTipoCurso = in.readString();
        nomeSituacao = in.readString();
    }

    public String getCodMatricula() {
        return codMatricula;
    }


    public String getNomeSituacao() {
        return nomeSituacao;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(nomeCurso);
        parcel.writeString(nomeCampus);
        parcel.writeString(codMatricula);
        parcel.writeString(nomeInstituicao);
        parcel.writeString(nomeTipoCurso);
        parcel.writeString(nomeSituacao);
    }

    // Android looks up this static CREATOR by name to rebuild instances from a Parcel; newArray
    // only allocates the typed array.
    public static final Creator<RememberRegistrationResponse> CREATOR = new Creator<RememberRegistrationResponse>() {
        @Override
        public RememberRegistrationResponse createFromParcel(Parcel in) {
            return new RememberRegistrationResponse(in);
        }

        @Override
        public RememberRegistrationResponse[] newArray(int size) {
            return new RememberRegistrationResponse[size];
        }
    };
}
