/*
 * Keeps a per-name count of sent messages in a record store holding one byte record. init clears
 * the count, save adds one and reports whether needSendNum is reached, Coversave rewrites the
 * current count, and load reads it back. Every write deletes and recreates the store, so the value
 * is always record 1.
 */
package com.welvilix.ppcql;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SMS {
	String name;
	String[] strDes;
	byte gameState;
	/**
	 * hasSendNum is a byte, so it holds up to 127.
	 */
	byte needSendNum, hasSendNum;
	boolean isActive;

	public SMS(String n, byte needNum, byte gstate) {
		gameState = gstate;
		needSendNum = needNum;
		hasSendNum = 0;
		isActive = false;
		name = n;
	}

	public SMS(String n, byte needNum, byte gstate, String[] str) {
		strDes = str;
		gameState = gstate;
		needSendNum = needNum;
		hasSendNum = 0;
		isActive = false;
		name = n;
	}

	public void init() {
		isActive = false;
		hasSendNum = 0;
		try {
			RecordStore.deleteRecordStore(name);// 删除发送记录
		} catch (RecordStoreException e) {
		}
		try {
			RecordStore paylaster;
			paylaster = RecordStore.openRecordStore(name, true);
			// Stores a zero count so a later load finds record 1.
			byte data[] = { hasSendNum };// 记录购买点数
			paylaster.addRecord(data, 0, data.length);
			paylaster.closeRecordStore();
		} catch (RecordStoreException e) {
		}
	}

	public void Coversave() {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (RecordStoreException e) {
		}
		try {
			RecordStore paylaster;
			paylaster = RecordStore.openRecordStore(name, true);
			byte data[] = { hasSendNum };
			paylaster.addRecord(data, 0, data.length);
			paylaster.closeRecordStore();
		} catch (RecordStoreException e) {
		}
	}

	public boolean save() {
		// The count rises before it is written, so the stored value includes this send.
		hasSendNum++;
		try {
			RecordStore.deleteRecordStore(name);
		} catch (RecordStoreException e) {
		}
		try {
			RecordStore paylaster;
			paylaster = RecordStore.openRecordStore(name, true);
			byte data[] = { hasSendNum };
			paylaster.addRecord(data, 0, data.length);
			paylaster.closeRecordStore();
		} catch (RecordStoreException e) {
		}
		// Reaching the target also sets isActive, which stays true afterwards until init.
		if (hasSendNum >= needSendNum) {
			return isActive = true;
		} else {
			return false;
		}
	}

	public boolean isComplete() {
		if (hasSendNum >= needSendNum) {
			// Completion is checked against the count in memory, so call load first after a
			// restart.
			return isActive = true;
		} else {
			return false;
		}
	}

	public void load() {
		try {
			RecordStore monthRecord;
			// 读取购买记录
			monthRecord = RecordStore.openRecordStore(name, false);
			byte[] data = monthRecord.getRecord(1);
			hasSendNum = data[0];
			monthRecord.closeRecordStore();
		} catch (RecordStoreException e) {
			// A missing store or record counts as nothing sent.
			hasSendNum = 0;
		}
	}

}
