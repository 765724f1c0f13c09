/*
 * Gives a small API over one TaxInvoiceProcessor that is created with each instance; every method
 * passes its arguments straight to that processor and returns its result, so adding, clearing,
 * counting, reading, packing and parsing all act on the same processor state.
 */
package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.process.TaxInvoiceProcessor;

public final class HSJTIPackage {
	/**
	 * Set once and never reassigned here; it holds the only state this class keeps.
	 */
	private TaxInvoiceProcessor processor = new TaxInvoiceProcessor();

	public void add(byte[] issueR, String tid){
		processor.addTaxInvoice(issueR, tid);
	}
	
	public void add(byte[] issueR, byte[] tid){
		processor.addTaxInvoice(issueR, tid);
	}
	
	public void clear(){
		processor.clearTaxInvoices();
	}
	
	public int count(){
		return processor.countTaxInvoices();
	}
	
	public int getRealTaxCount(){
		return processor.getRealTaxCount();
	}
	
	public byte[] getRvalue(int inx){
		return processor.getRvalue(inx);
	}
	
	public byte[] getTaxInvoice(int inx){
		return processor.getTaxInvoice(inx);
	}

	public String getTaxInvoiceString(int inx){
		return processor.getTaxInvoiceString(inx);
	}
	
	public byte[] makeTaxInvoicePackage(){
		return processor.makeTaxInvoicePackage();
	}
	
	public int parseTaxInvoicePackage(byte[] taxInvoicePackage){
		return processor.parseTaxInvoicePackage(taxInvoicePackage);
	}
}
