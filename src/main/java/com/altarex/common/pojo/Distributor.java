/*
 * Holds a supplier's details: name, contacts and phones, street and location, bank of deposit and
 * account, and a memo. Identity rests on id alone through equals and hashCode, so two instances
 * built separately with the same id count as one supplier in sets and maps, and the name stands
 * for the object when it is turned into text.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Objects;

public class Distributor implements Serializable {

    private static final long serialVersionUID = -2509369103438076075L;

    private String name;
    private String id;
    private String contacts;
    private String contactsPhone;
    private String telephone;
    private String street;
    private String bankOfDeposit;
    private String bankAccount;
    private String memo;
    private String location;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getBankOfDeposit() {
        return bankOfDeposit;
    }

    public void setBankOfDeposit(String bankOfDeposit) {
        this.bankOfDeposit = bankOfDeposit;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * One supplier is one id: the lists that merge a saved supplier into those loaded look it up by equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so a subclass instance never equals a plain Distributor
        // even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Two suppliers whose ids are both null also compare equal.
        return Objects.equals(id, ((Distributor) o).id);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: same id, same hash; a null id hashes to 0.
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        // Returns null while name is unset, so text built by concatenating the object shows null.
        return name;
    }
}
