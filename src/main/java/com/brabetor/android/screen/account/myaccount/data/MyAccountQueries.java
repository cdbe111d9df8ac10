/*
 * Builds parameterized queries for the account screens: user info, the three bet lists,
 * transactions and the details of one bet. The SQL strings are formatted once, at class load, from
 * table entity names and column names, and each value is left as a ? placeholder. Each factory
 * method reads the current user name and the locale settings at call time. It then adds arguments
 * in exactly the order of the placeholders, so any change to a WHERE clause must be matched in the
 * argument list.
 */
package com.brabetor.android.screen.account.myaccount.data;

import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.model.M;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.streamdata.Query;

import java.util.ArrayList;
import java.util.List;

public class MyAccountQueries {

  /**
   * Takes two placeholders: login key, then locale id.
   */
  private static final String SQL_USER_INFO = String.format(
      "SELECT * FROM %s WHERE %s = ? AND %s = ?",
      M.MyAccountUserInfoTable.entityName(),
      "userLoginKey",
      "localeId"
  );
  /**
   * Takes five placeholders in order: list name, userLoginKey, localeId, userLogin, oddFormatCode.
   * Newest bets come first by insertedDate.
   */
  private static final String SQL_BETS = String.format(
      "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? AND %s = ? AND %s = ?  ORDER BY  %s DESC",
      M.MyAccountBetsTable.entityName(),
      "name",
      "userLoginKey",
      "localeId",
      "userLogin",
      "oddFormatCode",
      "insertedDate"
  );
  /**
   * Takes five placeholders: userLoginKey, userLogin, localeId, stakeId, oddFormatCode. No ORDER
   * BY, so row order is left to the database.
   */
  private static final String SQL_BET_DETAILS = String.format(
      "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? AND %s = ? AND %s = ?",
      M.MyAccountBetDetailsTable.entityName(),
      "userLoginKey",
      "userLogin",
      "localeId",
      "stakeId",
      "oddFormatCode"
  );
  /**
   * Newest transactions come first by date.
   */
  private static final String SQL_TRANSACTIONS = String.format(
      "SELECT * FROM %s WHERE  %s = ? AND %s = ? ORDER BY  %s DESC",
      M.MyAccountTransactionsTable.entityName(),
      "userLoginKey",
      "localeId",
      "date"
  );

  public static Query getUserInfoQuery() {
    String loginKey = AuthenticationManager.getInstance().getUsername();
    Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();

    List<Object> args = new ArrayList<Object>();
    args.add(loginKey);
    args.add(localeId);

    return new Query(SQL_USER_INFO, args);
  }

  public static Query getLiveBetsQuery() {
    // The %s in the list name is filled with the user name by buildBetsQuery.
    return buildBetsQuery("liveBets-%s");
  }

  public static Query getCurrentBetsQuery() {
    return buildBetsQuery("currentBets-%s");
  }

  public static Query getEndedBetsQuery() {
    return buildBetsQuery("endedBets-%s");
  }

  private static Query buildBetsQuery(String name) {
    String loginKey = AuthenticationManager.getInstance().getUsername();
    Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();
    // Example: "liveBets-%s" with user name "user1" becomes "liveBets-user1", which matches the
    // name column.
    String nameWithKey = String.format(name, loginKey);
    String oddsFormat = GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode();

    List<Object> args = new ArrayList<Object>();
    args.add(nameWithKey);
    // The same user name fills both userLoginKey and userLogin.
    args.add(loginKey);
    args.add(localeId);
    args.add(loginKey);
    args.add(oddsFormat);

    return new Query(SQL_BETS, args);
  }

  public static Query getTransactionsQuery() {
    String loginKey = AuthenticationManager.getInstance().getUsername();
    Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();

    List<Object> args = new ArrayList<Object>();
    args.add(loginKey);
    args.add(localeId);

    return new Query(SQL_TRANSACTIONS, args);
  }

  public static Query getBetDetailsQuery(Integer stakeId) {
    String loginKey = AuthenticationManager.getInstance().getUsername();
    Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();
    String oddsFormat = GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode();

    List<Object> args = new ArrayList<Object>();
    // The user name is added twice to match the userLoginKey and userLogin placeholders. stakeId
    // then selects the single bet.
    args.add(loginKey);
    args.add(loginKey);
    args.add(localeId);
    args.add(stakeId);
    args.add(oddsFormat);

    return new Query(SQL_BET_DETAILS, args);
  }

}
