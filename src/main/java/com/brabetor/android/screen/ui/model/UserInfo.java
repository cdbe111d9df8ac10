/*
 * Holds one user's identity data: first and last name, fiscal code, numeric user id and email,
 * each read and written through its own getter and setter with no validation.
 */
package com.brabetor.android.screen.ui.model;

public class UserInfo {
  private String firstName;
  private String lastName;
  private String codeFiscal;
  private Integer userId;
  private String email;

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public String getCodeFiscal() {
    return codeFiscal;
  }

  public void setCodeFiscal(String codeFiscal) {
    this.codeFiscal = codeFiscal;
  }

  public Integer getUserId() {
    return userId;
  }

  public void setUserId(Integer userId) {
    this.userId = userId;
  }

  /**
   * Lists every field except email, so two instances differing only in email print the same text.
   */
  @Override
  public String toString() {
    return "UserInfo [firstName=" + firstName + ", lastName=" + lastName + ", codeFiscal="
        + codeFiscal + ", userId=" + userId + "]";
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }
}
