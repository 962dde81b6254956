/*
 * Carries the ten text fields of a generateCertificateWithPayment element and converts them
 * between XML and Android parcels. loadFrom makes an empty instance that load fills child by
 * child. toXMLElement creates a new ns4-prefixed element, and fillXML appends one child per field
 * in declaration order. writeToParcel and readFromParcel both walk the fields from nome to
 * dispositivo, and CREATOR ties them together when Android rebuilds an object. Each field name is
 * repeated in load, fillXML and the parcel methods, so changing one means changing it in every
 * place.
 */
package com.dalnedor.android.namirialfea.license.wsclient.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class FEAServicesService_generateCertificateWithPayment extends WSObject implements android.os.Parcelable {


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
	private String _sku;
	public String getsku() { return _sku; }
	public void setsku( String value ) { _sku=value; }
	private String _token;
	public String gettoken() { return _token; }
	public void settoken( String value ) { _token=value; }
	private String _packageName;
	public String getpackageName() { return _packageName; }
	public void setpackageName( String value ) { _packageName=value; }
	private String _dispositivo;
	public String getdispositivo() { return _dispositivo; }
	public void setdispositivo( String value ) { _dispositivo=value; }


	/**
	 * Returns null when WSHelper.isNull reports the root as null. Otherwise any exception thrown
	 * by load reaches the caller, and no instance is returned.
	 */
	public static FEAServicesService_generateCertificateWithPayment loadFrom(Element __root__) throws Exception {
		if( WSHelper.isNull(__root__) )
			return null;
		FEAServicesService_generateCertificateWithPayment __item__ = new FEAServicesService_generateCertificateWithPayment();
		__item__.load(__root__);
		return __item__;
	}

	/**
	 * Each tag name here matches the one fillXML writes for the same field, keeping the reading
	 * and writing directions symmetric.
	 */
	protected void load(Element __root__) throws Exception{
		setnome( WSHelper.getString(__root__,"nome", false) );
		setcognome( WSHelper.getString(__root__,"cognome", false) );
		setCF( WSHelper.getString(__root__,"CF", false) );
		setpseudAzienda( WSHelper.getString(__root__,"pseudAzienda", false) );
		setragioneSociale( WSHelper.getString(__root__,"ragioneSociale", false) );
		setpartitaIva( WSHelper.getString(__root__,"partitaIva", false) );
		setsku( WSHelper.getString(__root__,"sku", false) );
		settoken( WSHelper.getString(__root__,"token", false) );
		setpackageName( WSHelper.getString(__root__,"packageName", false) );
		setdispositivo( WSHelper.getString(__root__,"dispositivo", false) );
	}

	/**
	 * Replaces the e argument with a new element named ns4:generateCertificateWithPayment, fills
	 * it and returns it; the caller's element is not modified.
	 */
	public Element toXMLElement( WSHelper ws, Element e ) {
		e = ws.createElement("ns4:generateCertificateWithPayment");
		fillXML(ws, e );
		return e;
	}

	/**
	 * Unset fields are not skipped: String.valueOf turns each null into the text null, and
	 * addChild is called for all ten fields.
	 */
	public void fillXML( WSHelper ws, Element e ) {
		ws.addChild( e, "nome", String.valueOf( _nome ), false );
		ws.addChild( e, "cognome", String.valueOf( _cognome ), false );
		ws.addChild( e, "CF", String.valueOf( _CF ), false );
		ws.addChild( e, "pseudAzienda", String.valueOf( _pseudAzienda ), false );
		ws.addChild( e, "ragioneSociale", String.valueOf( _ragioneSociale ), false );
		ws.addChild( e, "partitaIva", String.valueOf( _partitaIva ), false );
		ws.addChild( e, "sku", String.valueOf( _sku ), false );
		ws.addChild( e, "token", String.valueOf( _token ), false );
		ws.addChild( e, "packageName", String.valueOf( _packageName ), false );
		ws.addChild( e, "dispositivo", String.valueOf( _dispositivo ), false );
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each writeValue stores a type tag with the value, so a null field survives the parcel round
	 * trip as null rather than as text.
	 */
	@Override
	public void writeToParcel(Parcel out, int count ) {
		out.writeValue(_nome);
		out.writeValue(_cognome);
		out.writeValue(_CF);
		out.writeValue(_pseudAzienda);
		out.writeValue(_ragioneSociale);
		out.writeValue(_partitaIva);
		out.writeValue(_sku);
		out.writeValue(_token);
		out.writeValue(_packageName);
		out.writeValue(_dispositivo);
	}
	
	/**
	 * The ten reads mirror writeToParcel position for position; reordering either list without the
	 * other would put values into the wrong fields.
	 */
	void readFromParcel( Parcel in ) {
		_nome = (String)in.readValue(null);
		_cognome = (String)in.readValue(null);
		_CF = (String)in.readValue(null);
		_pseudAzienda = (String)in.readValue(null);
		_ragioneSociale = (String)in.readValue(null);
		_partitaIva = (String)in.readValue(null);
		_sku = (String)in.readValue(null);
		_token = (String)in.readValue(null);
		_packageName = (String)in.readValue(null);
		_dispositivo = (String)in.readValue(null);
	}


	public static final Parcelable.Creator<FEAServicesService_generateCertificateWithPayment> CREATOR
			= new Parcelable.Creator<FEAServicesService_generateCertificateWithPayment>() {
		public FEAServicesService_generateCertificateWithPayment createFromParcel(Parcel in) {
			FEAServicesService_generateCertificateWithPayment m = new FEAServicesService_generateCertificateWithPayment();
			m.readFromParcel(in);
			return m;
		}

		public FEAServicesService_generateCertificateWithPayment[] newArray(int size) {
			return new FEAServicesService_generateCertificateWithPayment[size];
		}
	};


};
