/*
 * Request bean for the createUser operation, holding eight String fields that move between three
 * forms. toXMLElement and fillXML turn it into a DOM element for the SOAP body, loadFrom and load
 * rebuild it from an element, and writeToParcel, readFromParcel and CREATOR carry it through an
 * Android Parcel. The service client fills it with the setters and then calls toXMLElement.
 * fillXML writes the same eight child names that load reads back, so a round trip returns each
 * value under the same field.
 */
package com.dalnedor.android.namirialfea.license.wsclient.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnovel.wsclient.WSHelper;
import com.evnovel.wsclient.WSObject;

import org.w3c.dom.Element;

public class FEAServicesService_createUser extends WSObject implements Parcelable{
	
	/*Parcelable*/
	public int describeContents() {
		return 0;
	}
	
	 /**
	  * Android looks up a static field named CREATOR to rebuild the object; createFromParcel
	  * starts from an empty instance and fills it with readFromParcel.
	  */
	 public static final Creator<FEAServicesService_createUser> CREATOR = new Creator<FEAServicesService_createUser>()
	    {
	        public FEAServicesService_createUser createFromParcel(Parcel in)
	        {
	            FEAServicesService_createUser tmp = new FEAServicesService_createUser();
	            tmp.readFromParcel(in);
	            return tmp;
	        }

	        public FEAServicesService_createUser[] newArray(int size)
	        {
	            return new FEAServicesService_createUser[size];
	        }
	    };
	    
	/**
	 * The write order must match readFromParcel field for field; swapping _sku and _token in only
	 * one of the two would swap their values after unparceling, and writeValue records nulls so
	 * unset fields stay null.
	 */
	public void writeToParcel(Parcel out,int flags)
	{
		out.writeValue(_nome);
		out.writeValue(_cognome);
		out.writeValue(_CF);
		out.writeValue(_pseudAzienda);
		out.writeValue(_ragioneSociale);
		out.writeValue(_partitaIva);
		out.writeValue(_sku);
		out.writeValue(_token);
	}

	void readFromParcel(Parcel in) {
		// readValue(null) uses the default class loader, which is enough for String values.
		_nome = (String)in.readValue(null);
		_cognome = (String)in.readValue(null);
		_CF = (String)in.readValue(null);
		_pseudAzienda = (String)in.readValue(null);
		_ragioneSociale = (String)in.readValue(null);
		_partitaIva = (String)in.readValue(null);
		_sku = (String)in.readValue(null);
		_token = (String)in.readValue(null);
	}
	/*Fine parcelable*/
	
	
	private String _nome;
	public String getnome(){
		return this._nome;
	}
	public void setnome(String value){
		this._nome=value;
	}

	private String _cognome;
	public String getcognome(){
		return this._cognome;
	}
	public void setcognome(String value){
		this._cognome=value;
	}

	private String _CF;
	public String getCF(){
		return this._CF;
	}
	public void setCF(String value){
		this._CF=value;
	}

	private String _pseudAzienda;
	public String getpseudAzienda(){
		return this._pseudAzienda;
	}
	public void setpseudAzienda(String value){
		this._pseudAzienda=value;
	}

	private String _ragioneSociale;
	public String getragioneSociale(){
		return this._ragioneSociale;
	}
	public void setragioneSociale(String value){
		this._ragioneSociale=value;
	}

	private String _partitaIva;
	public String getpartitaIva(){
		return this._partitaIva;
	}
	public void setpartitaIva(String value){
		this._partitaIva=value;
	}

	private String _sku;
	public String getsku(){
		return this._sku;
	}
	public void setsku(String value){
		this._sku=value;
	}

	private String _token;
	public String gettoken(){
		return this._token;
	}
	public void settoken(String value){
		this._token=value;
	}



	/**
	 * Loads FEAServicesService_createUser from XML Element
	 * @param root element to be loaded from
	 * @throws Exception Failed to parse structure
	 */
	public static FEAServicesService_createUser loadFrom(org.w3c.dom.Element root) throws Exception{
		 // A root that WSHelper.isNull rejects gives null rather than an empty bean, so callers
		 // must handle a null result.
		 FEAServicesService_createUser result = null;
		if (WSHelper.isNull(root))
		{
			result = null;
		}
		else
		{
			result = new FEAServicesService_createUser();
			result.load(root);
		}
		return result;
	}
	protected void load(org.w3c.dom.Element root)throws Exception
	{

		// Reads the same eight child names that fillXML writes, so a value sent under a name is
		// read back into the field of that name.
		this.setnome(WSHelper.getString(root, "nome", false));
		this.setcognome(WSHelper.getString(root, "cognome", false));
		this.setCF(WSHelper.getString(root, "CF", false));
		this.setpseudAzienda(WSHelper.getString(root, "pseudAzienda", false));
		this.setragioneSociale(WSHelper.getString(root, "ragioneSociale", false));
		this.setpartitaIva(WSHelper.getString(root, "partitaIva", false));
		this.setsku(WSHelper.getString(root, "sku", false));
		this.settoken(WSHelper.getString(root, "token", false));

	}
	public org.w3c.dom.Element toXMLElement(WSHelper ws, org.w3c.dom.Element root){
		// The ns4 prefix is declared by the service class's namespace methods; the root parameter
		// is not read here.
		org.w3c.dom.Element e = ws.createElement("ns4:createUser");
		fillXML(ws,e);
		return e;
	}
	public void fillXML(WSHelper ws, org.w3c.dom.Element e){

	 	
		// String.valueOf on a null field yields the text "null", so an unset _nome is sent as an
		// element containing those four letters rather than being left out.
		ws.addChild(e, "nome", String.valueOf(this._nome), false);
	 	
		ws.addChild(e, "cognome", String.valueOf(this._cognome), false);
	 	
		ws.addChild(e, "CF", String.valueOf(this._CF), false);
	 	
		ws.addChild(e, "pseudAzienda", String.valueOf(this._pseudAzienda), false);
	 	
		ws.addChild(e, "ragioneSociale", String.valueOf(this._ragioneSociale), false);
	 	
		ws.addChild(e, "partitaIva", String.valueOf(this._partitaIva), false);
	 	
		ws.addChild(e, "sku", String.valueOf(this._sku), false);
	 	
		ws.addChild(e, "token", String.valueOf(this._token), false);
	 	
	}

}
