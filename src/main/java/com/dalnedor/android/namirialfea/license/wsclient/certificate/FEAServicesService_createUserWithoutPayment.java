/*
 * Carries the seven text fields of a createUserWithoutPayment element and converts them to and
 * from XML and Android parcels. loadFrom creates an empty instance, and load fills each field from
 * the child element of the same name. toXMLElement builds a fresh ns4-prefixed element, and
 * fillXML appends one child per field. writeToParcel and readFromParcel must list the fields in
 * the same order, since a Parcel holds values by position and not by name.
 */
package com.dalnedor.android.namirialfea.license.wsclient.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class FEAServicesService_createUserWithoutPayment extends WSObject implements android.os.Parcelable {


	private String _nome;
	public String getnome() { return _nome; }
	public void setnome( String value ) { _nome=value; }
	private String _cognome;
	public String getcognome() { return _cognome; }
	public void setcognome( String value ) { _cognome=value; }
	private String _CF;
	public String getCF() { return _CF; }
	public void setCF( String value ) { _CF=value; }
	private String _pseudAzienda;
	public String getpseudAzienda() { return _pseudAzienda; }
	public void setpseudAzienda( String value ) { _pseudAzienda=value; }
	private String _ragioneSociale;
	public String getragioneSociale() { return _ragioneSociale; }
	public void setragioneSociale( String value ) { _ragioneSociale=value; }
	private String _partitaIva;
	public String getpartitaIva() { return _partitaIva; }
	public void setpartitaIva( String value ) { _partitaIva=value; }
	private String _token;
	public String gettoken() { return _token; }
	public void settoken( String value ) { _token=value; }


	/**
	 * Returns null instead of an object when WSHelper.isNull reports the root as null, so callers
	 * must check the result before use.
	 */
	public static FEAServicesService_createUserWithoutPayment loadFrom(Element __root__) throws Exception {
		if( WSHelper.isNull(__root__) )
			return null;
		FEAServicesService_createUserWithoutPayment __item__ = new FEAServicesService_createUserWithoutPayment();
		__item__.load(__root__);
		return __item__;
	}

	/**
	 * Each getString call looks up its child by the exact name given, so a renamed XML tag must be
	 * changed here and in fillXML together.
	 */
	protected void load(Element __root__) throws Exception{
		setnome( WSHelper.getString(__root__,"nome", false) );
		setcognome( WSHelper.getString(__root__,"cognome", false) );
		setCF( WSHelper.getString(__root__,"CF", false) );
		setpseudAzienda( WSHelper.getString(__root__,"pseudAzienda", false) );
		setragioneSociale( WSHelper.getString(__root__,"ragioneSociale", false) );
		setpartitaIva( WSHelper.getString(__root__,"partitaIva", false) );
		settoken( WSHelper.getString(__root__,"token", false) );
	}

	/**
	 * The element passed in as e is not used: a new element is created, filled and returned, so
	 * callers must take the return value.
	 */
	public Element toXMLElement( WSHelper ws, Element e ) {
		e = ws.createElement("ns4:createUserWithoutPayment");
		fillXML(ws, e );
		return e;
	}

	/**
	 * Fields are emitted in declaration order; a null field is written as the text null, because
	 * String.valueOf turns a null reference into that word.
	 */
	public void fillXML( WSHelper ws, Element e ) {
		ws.addChild( e, "nome", String.valueOf( _nome ), false );
		ws.addChild( e, "cognome", String.valueOf( _cognome ), false );
		ws.addChild( e, "CF", String.valueOf( _CF ), false );
		ws.addChild( e, "pseudAzienda", String.valueOf( _pseudAzienda ), false );
		ws.addChild( e, "ragioneSociale", String.valueOf( _ragioneSociale ), false );
		ws.addChild( e, "partitaIva", String.valueOf( _partitaIva ), false );
		ws.addChild( e, "token", String.valueOf( _token ), false );
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int count ) {
		out.writeValue(_nome);
		out.writeValue(_cognome);
		out.writeValue(_CF);
		out.writeValue(_pseudAzienda);
		out.writeValue(_ragioneSociale);
		out.writeValue(_partitaIva);
		out.writeValue(_token);
	}
	
	/**
	 * Reads values back in the exact order writeToParcel wrote them, from nome to token. A new
	 * field must be added at the same position in both methods, or every later field shifts.
	 */
	void readFromParcel( Parcel in ) {
		_nome = (String)in.readValue(null);
		_cognome = (String)in.readValue(null);
		_CF = (String)in.readValue(null);
		_pseudAzienda = (String)in.readValue(null);
		_ragioneSociale = (String)in.readValue(null);
		_partitaIva = (String)in.readValue(null);
		_token = (String)in.readValue(null);
	}


	public static final Parcelable.Creator<FEAServicesService_createUserWithoutPayment> CREATOR
			= new Parcelable.Creator<FEAServicesService_createUserWithoutPayment>() {
		public FEAServicesService_createUserWithoutPayment createFromParcel(Parcel in) {
			FEAServicesService_createUserWithoutPayment m = new FEAServicesService_createUserWithoutPayment();
			m.readFromParcel(in);
			return m;
		}

		public FEAServicesService_createUserWithoutPayment[] newArray(int size) {
			return new FEAServicesService_createUserWithoutPayment[size];
		}
	};


};
