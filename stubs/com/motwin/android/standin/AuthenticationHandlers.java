// Part of the stand-in betting backend (no counterpart in the SDK): the log-in and account-state
// requests (login, migration, reverseSSOLogin, logout, activate, forgotPassword, secretQuestion,
// updateUser, updateMessageStatus, saveMissingData, validationBanner).
package com.motwin.android.standin;

import android.util.Base64;

import com.brabetor.android.authentication.model.ActivationRequestContent;
import com.brabetor.android.authentication.model.ActivationResponseContent;
import com.brabetor.android.authentication.model.AuthenticationResponseContent;
import com.brabetor.android.authentication.model.LoginRequestContent;
import com.brabetor.android.authentication.model.LoginResponseContent;
import com.brabetor.android.authentication.model.LogoutResponseContent;
import com.brabetor.android.authentication.model.PasswordForgottenRequestContent;
import com.brabetor.android.authentication.model.PasswordForgottenResponseContent;
import com.brabetor.android.authentication.model.ReverseSSOLoginRequestContent;
import com.brabetor.android.authentication.model.ReverseSSOLoginResponseContent;
import com.brabetor.android.authentication.model.SecretQuestionAnswerRequestContent;
import com.brabetor.android.authentication.model.SecretQuestionAnswerResponseContent;
import com.brabetor.android.authentication.model.UpdateMessageStatusRequestContent;
import com.brabetor.android.authentication.model.UpdateMessageStatusResponseContent;
import com.brabetor.android.authentication.model.UpdateUserRequestContent;
import com.brabetor.android.authentication.model.UpdateUserResponseContent;
import com.brabetor.android.model.ArjelAsyncMessage;
import com.brabetor.android.model.ValidationProcessBannerRequestContent;
import com.brabetor.android.model.ValidationProcessBannerResponseContent;
import com.brabetor.android.screen.account.completion.recovery.model.MandatoryFieldContent;
import com.brabetor.android.screen.account.completion.recovery.model.SaveMissingDataRequestContent;
import com.brabetor.android.screen.account.completion.recovery.model.SaveMissingDataResponseContent;
import com.brabetor.android.screen.account.completion.recovery.model.ValidationRule;
import com.brabetor.android.settings.model.I18nConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class AuthenticationHandlers
{
    /** The account fields a user may have to complete, with their labels. */
    private static final List<String> COMPLETABLE_FIELDS = Arrays.asList("firstName", "lastName", "usualName", "email");
    private static final List<String> FIELD_LABELS = Arrays.asList("First name", "Last name", "Usual name", "E-mail");
    private static final String PASSWORD_RESET_LOGIN = "passwordResetLogin";
    private static final String TERMS_TEXT = "<p>Terms and conditions of the service: bets are accepted from adults only.</p>";
    private static final String MISSING_DATA_URL = "http://localhost:8080/account/complete.html";
    private static final String TERMS_ERROR = "Please accept the terms and conditions.";
    /** A login refused with the server's message (the date of birth does not match). */
    private static final int CODE_WRONG_BIRTH_DATE = 3120;

    private AuthenticationHandlers()
    {
    }

    static void register(StandInBackend aBackend)
    {
        aBackend.registerHandler("login", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                LoginRequestContent content = (LoginRequestContent) aContent;
                // the FR version sends the date of birth
                if (wrongBirthDate(aBackend, content.getUserName(), content.getBirthdayDate()))
                {
                    return Reply.code(CODE_WRONG_BIRTH_DATE, Accounts.loggedOut(new LoginResponseContent(), "Incorrect date of birth"));
                }
                return logIn(aBackend, content.getUserName(), content.getPassword(), new LoginResponseContent());
            }
        });
        aBackend.registerHandler("migration", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                // accepting the terms of the migrated account, then logging in with it
                LoginRequestContent content = (LoginRequestContent) aContent;
                Map<String, Object> user = Accounts.byLogin(aBackend, content.getUserName());
                if (user != null && user.get("password").equals(content.getPassword()))
                {
                    aBackend.exec("UPDATE Users SET conditionsValidated = 1 WHERE userId = ?", user.get("userId"));
                    aBackend.exec("UPDATE Users SET state = ? WHERE userId = ? AND state = ?", Accounts.STATE_LOGGED_IN,
                            user.get("userId"), Accounts.STATE_MIGRATION);
                }
                return logIn(aBackend, content.getUserName(), content.getPassword(), new LoginResponseContent());
            }
        });
        aBackend.registerHandler("reverseSSOLogin", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                // the registration page hands over the password Base64-encoded
                ReverseSSOLoginRequestContent content = (ReverseSSOLoginRequestContent) aContent;
                String password = null;
                if (content.getEncodedUserPassword() != null)
                {
                    try
                    {
                        password = new String(Base64.decode(content.getEncodedUserPassword(), Base64.DEFAULT), "UTF-8");
                    }
                    catch (Exception e)
                    {
                        password = null;
                    }
                }
                if (wrongBirthDate(aBackend, content.getUsername(), content.getBirthdayDate()))
                {
                    return Reply.code(CODE_WRONG_BIRTH_DATE,
                            Accounts.loggedOut(new ReverseSSOLoginResponseContent(), "Incorrect date of birth"));
                }
                return logIn(aBackend, content.getUsername(), password, new ReverseSSOLoginResponseContent());
            }
        });
        aBackend.registerHandler("logout", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                LogoutResponseContent response = new LogoutResponseContent();
                Map<String, Object> user = Accounts.sessionUser(aBackend);
                if (user == null)
                {
                    return Reply.code(Accounts.CODE_NOT_LOGGED_IN, Accounts.loggedOut(response, "You are not logged in"));
                }
                long start = aBackend.getSessionStart();
                Object played = aBackend.queryValue("SELECT TOTAL(amount) FROM Stakes WHERE userId = ? AND insertedDate >= ?",
                        user.get("userId"), start / 1000L);
                response.setUserName((String) user.get("login"));
                response.setSessionDuration(Long.valueOf((System.currentTimeMillis() - start) / 1000L));
                response.setAmountSportPlayed(Float.valueOf((float) Accounts.toDouble(played)));
                aBackend.setSessionLogin(null);
                return Reply.ok(Accounts.loggedOut(response, null));
            }
        });
        aBackend.registerHandler("activate", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                ActivationRequestContent content = (ActivationRequestContent) aContent;
                Map<String, Object> user = Accounts.sessionUser(aBackend);
                if (user == null)
                {
                    return Reply.code(Accounts.CODE_NOT_LOGGED_IN,
                            Accounts.loggedOut(new ActivationResponseContent(), "You are not logged in"));
                }
                String code = content.getActivationCode();
                if (code == null || code.length() == 0)
                {
                    // no code: the account's current state
                    return Reply.code(1001, Accounts.fill(aBackend, new ActivationResponseContent(), user, null));
                }
                if (Accounts.toInteger(user.get("state")).intValue() == Accounts.STATE_NOT_ACTIVATED
                        && code.trim().equals(user.get("activationCode")))
                {
                    aBackend.exec("UPDATE Users SET state = ? WHERE userId = ?", Accounts.STATE_LOGGED_IN, user.get("userId"));
                    user = Accounts.sessionUser(aBackend);
                    return Reply.ok(Accounts.fill(aBackend, new ActivationResponseContent(), user, "Your account is activated"));
                }
                return Reply.code(Accounts.CODE_INVALID,
                        Accounts.fill(aBackend, new ActivationResponseContent(), user, "Wrong activation code"));
            }
        });
        aBackend.registerHandler("forgotPassword", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                PasswordForgottenRequestContent content = (PasswordForgottenRequestContent) aContent;
                Map<String, Object> user = Accounts.byLogin(aBackend, content.getPseudo());
                PasswordForgottenResponseContent response = new PasswordForgottenResponseContent();
                if (user == null || content.getEmail() == null || !content.getEmail().trim().equalsIgnoreCase((String) user.get("email")))
                {
                    return Reply.code(Accounts.CODE_UNKNOWN_EMAIL, response);
                }
                aBackend.setSessionAttribute(PASSWORD_RESET_LOGIN, user.get("login"));
                response.setQuestion((String) user.get("secretQuestion"));
                return Reply.ok(response);
            }
        });
        aBackend.registerHandler("secretQuestion", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                SecretQuestionAnswerRequestContent content = (SecretQuestionAnswerRequestContent) aContent;
                SecretQuestionAnswerResponseContent response = new SecretQuestionAnswerResponseContent();
                Map<String, Object> user = Accounts.byLogin(aBackend, (String) aBackend.getSessionAttribute(PASSWORD_RESET_LOGIN));
                if (user == null)
                {
                    return Reply.code(Accounts.CODE_INVALID, Accounts.loggedOut(response, "Ask for a new password first"));
                }
                if (content.getSecretAnswer() == null
                        || !content.getSecretAnswer().trim().equalsIgnoreCase((String) user.get("secretAnswer")))
                {
                    return Reply.code(Accounts.CODE_INVALID, Accounts.loggedOut(response, "Wrong answer"));
                }
                // the password is sent to the account's e-mail address, and a blocked password is freed
                aBackend.exec("UPDATE Users SET state = ? WHERE userId = ? AND state = ?", Accounts.STATE_LOGGED_IN, user.get("userId"),
                        Accounts.STATE_BLOCKED_PASSWORD);
                aBackend.setSessionAttribute(PASSWORD_RESET_LOGIN, null);
                return Reply.ok(Accounts.loggedOut(response, "Your password was sent to " + user.get("email")));
            }
        });
        aBackend.registerHandler("updateUser", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                UpdateUserRequestContent content = (UpdateUserRequestContent) aContent;
                UpdateUserResponseContent response = new UpdateUserResponseContent();
                Map<String, Object> user = Accounts.sessionUser(aBackend);
                if (user == null || content.getUserId() == null
                        || content.getUserId().intValue() != Accounts.toInteger(user.get("userId")).intValue())
                {
                    return Reply.code(Accounts.CODE_NOT_LOGGED_IN, Accounts.loggedOut(response, "You are not logged in"));
                }
                if (isBlank(content.getFirstName()) || isBlank(content.getLastName()))
                {
                    response.setMandatoryFields(missingFields(user));
                    return Reply.code(Accounts.CODE_INVALID, Accounts.fill(aBackend, response, user, "First and last names are required"));
                }
                aBackend.exec("UPDATE Users SET firstName = ?, lastName = ?, usualName = ? WHERE userId = ?", content.getFirstName().trim(),
                        content.getLastName().trim(), isBlank(content.getUsualName()) ? content.getLastName().trim()
                                : content.getUsualName().trim(), user.get("userId"));
                acknowledge(aBackend, user, content.getConditionValidated(), null, content.getListId());
                aBackend.exec("UPDATE Users SET state = ? WHERE userId = ? AND state = ?", Accounts.STATE_LOGGED_IN, user.get("userId"),
                        Accounts.STATE_PATRONYMIC);
                user = Accounts.sessionUser(aBackend);
                response.setMandatoryFields(missingFields(user));
                return Reply.ok(Accounts.fill(aBackend, response, user, "Your details were saved"));
            }
        });
        aBackend.registerHandler("updateMessageStatus", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                UpdateMessageStatusRequestContent content = (UpdateMessageStatusRequestContent) aContent;
                UpdateMessageStatusResponseContent response = new UpdateMessageStatusResponseContent();
                Map<String, Object> user = Accounts.sessionUser(aBackend);
                if (user == null)
                {
                    return Reply.code(Accounts.CODE_NOT_LOGGED_IN, Accounts.loggedOut(response, "You are not logged in"));
                }
                acknowledge(aBackend, user, content.getConditionValidated(), content.getContractValidated(), content.getListId());
                return Reply.ok(Accounts.fill(aBackend, response, Accounts.sessionUser(aBackend), null));
            }
        });
        aBackend.registerHandler("saveMissingData", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                SaveMissingDataRequestContent content = (SaveMissingDataRequestContent) aContent;
                SaveMissingDataResponseContent response = new SaveMissingDataResponseContent();
                Map<String, Object> user = Accounts.sessionUser(aBackend);
                if (user == null)
                {
                    return Reply.code(Accounts.CODE_NOT_LOGGED_IN, Accounts.loggedOut(response, "You are not logged in"));
                }
                List<MandatoryFieldContent> fields = content.getMandatoryFields() == null ? new ArrayList<MandatoryFieldContent>()
                        : content.getMandatoryFields();
                for (MandatoryFieldContent field : fields)
                {
                    if (!COMPLETABLE_FIELDS.contains(field.getFieldName()) || isBlank(field.getFieldValue())
                            || ("email".equals(field.getFieldName()) && !field.getFieldValue().matches("[^@\\s]+@[^@\\s]+")))
                    {
                        return Reply.code(Accounts.CODE_INVALID,
                                Accounts.fill(aBackend, response, user, "Invalid value for " + field.getFieldLabel()));
                    }
                }
                for (MandatoryFieldContent field : fields)
                {
                    // the column name comes from the fixed list above, the value is a parameter
                    aBackend.exec("UPDATE Users SET " + field.getFieldName() + " = ? WHERE userId = ?", field.getFieldValue().trim(),
                            user.get("userId"));
                }
                acknowledge(aBackend, user, content.getConditionValidated(), null, null);
                aBackend.exec("UPDATE Users SET state = ? WHERE userId = ? AND state = ?", Accounts.STATE_LOGGED_IN, user.get("userId"),
                        Accounts.STATE_MISSING_DATA);
                return Reply.ok(Accounts.fill(aBackend, response, Accounts.sessionUser(aBackend), null));
            }
        });
        aBackend.registerHandler("validationBanner", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                ValidationProcessBannerRequestContent content = (ValidationProcessBannerRequestContent) aContent;
                Map<String, Object> user = Accounts.sessionUser(aBackend);
                if (user == null || content.getUserId() == null
                        || content.getUserId().intValue() != Accounts.toInteger(user.get("userId")).intValue())
                {
                    return Reply.error(Accounts.CODE_NOT_LOGGED_IN, "Unknown user " + content.getUserId());
                }
                ValidationProcessBannerResponseContent response = new ValidationProcessBannerResponseContent();
                boolean documentsMissing = Accounts.toInteger(user.get("documentsStatus")).intValue() == 0;
                response.setDisplayActivationCodeBanner(
                        Boolean.valueOf(Accounts.toInteger(user.get("state")).intValue() == Accounts.STATE_NOT_ACTIVATED));
                response.setDisplayDocumentBanner(Boolean.valueOf(documentsMissing));
                if (documentsMissing && user.get("documentsStandByDays") != null)
                {
                    long elapsedDays = (Accounts.now() - Accounts.toLong(user.get("registrationDate")).longValue()) / 86400L;
                    response.setRemainingDays(Integer.valueOf((int) Math.max(0L,
                            Accounts.toLong(user.get("documentsStandByDays")).longValue() - elapsedDays)));
                }
                return Reply.ok(response);
            }
        });
    }

    /**
     * Logs in: 3100 with a wrong login or password, 3110 when the account's password is blocked,
     * else 1000 with the account's details and state.
     */
    static Reply logIn(StandInBackend aBackend, String aLogin, String aPassword, AuthenticationResponseContent aResponse)
    {
        Map<String, Object> user = Accounts.byLogin(aBackend, aLogin);
        if (user == null)
        {
            return Reply.code(Accounts.CODE_WRONG_CREDENTIALS, Accounts.loggedOut(aResponse, "Incorrect login or password"));
        }
        Object userId = user.get("userId");
        if (Accounts.toInteger(user.get("state")).intValue() == Accounts.STATE_BLOCKED_PASSWORD)
        {
            aResponse.setAuthenticationState(Integer.valueOf(Accounts.STATE_BLOCKED_PASSWORD));
            aResponse.setAuthenticationMessage("Your password is blocked");
            return Reply.code(Accounts.CODE_PASSWORD_BLOCKED, aResponse);
        }
        if (aPassword == null || !aPassword.equals(user.get("password")))
        {
            return Reply.code(Accounts.CODE_WRONG_CREDENTIALS, Accounts.loggedOut(aResponse, "Incorrect login or password"));
        }
        int state = Accounts.toInteger(user.get("state")).intValue();
        if ((state == Accounts.STATE_MISSING_DATA_ON_SITE || state == Accounts.STATE_MIGRATION) && aResponse instanceof LoginResponseContent)
        {
            // the account must first accept the terms of its migration, or complete its data on the site
            LoginResponseContent response = (LoginResponseContent) aResponse;
            response.setTAndCMessage(TERMS_TEXT);
            response.setTAndCErrorMessage(TERMS_ERROR);
            response.setMigrationUrl(MISSING_DATA_URL);
            response.setAdditionnalMessage("<p>Some of your account details are missing: please complete them on our site.</p>");
            return Reply.code(state, Accounts.loggedOut(response, null));
        }
        Long lastLogon = Accounts.toLong(user.get("lastLogonDate"));
        aBackend.exec("UPDATE Users SET lastLogonDate = ? WHERE userId = ?", Accounts.now(), userId);
        aBackend.setSessionLogin((String) user.get("login"));
        Accounts.fill(aBackend, aResponse, user, null);
        if (aResponse instanceof LoginResponseContent)
        {
            fillLogin((LoginResponseContent) aResponse, user, lastLogon);
        }
        aResponse.setArjelMessages(lastTransactions(aBackend, user, lastLogon));
        return Reply.ok(aResponse);
    }

    private static void fillLogin(LoginResponseContent aResponse, Map<String, Object> user, Long lastLogon)
    {
        Object userId = user.get("userId");
        aResponse.setUserId(Accounts.toInteger(userId));
        aResponse.setUserNickName((String) user.get("nickName"));
        aResponse.setUserFullName(user.get("firstName") + " " + user.get("lastName"));
        aResponse.setFirstName((String) user.get("firstName"));
        aResponse.setLastName((String) user.get("lastName"));
        aResponse.setUsualName((String) user.get("usualName"));
        aResponse.setUserDocumentsStatus(Accounts.toInteger(user.get("documentsStatus")));
        aResponse.setUserDocumentsStandByDays(Accounts.toInteger(user.get("documentsStandByDays")));
        aResponse.setUserLastLogonDate(lastLogon);
        aResponse.setActivationDate(Accounts.toLong(user.get("registrationDate")));
        aResponse.setActivationAddress((String) user.get("email"));
        aResponse.setHasTncToValidate(Boolean.valueOf(Accounts.toInteger(user.get("conditionsValidated")).intValue() == 0));
        aResponse.setHasContractToValidate(Boolean.valueOf(Accounts.toInteger(user.get("contractValidated")).intValue() == 0));
        aResponse.setIsGerman(Boolean.FALSE);
        aResponse.setMandatoryFields(missingFields(user));
        aResponse.setTAndCMessage(TERMS_TEXT);
        aResponse.setTAndCErrorMessage(TERMS_ERROR);
    }

    /** The account's money movements since its last logon, shown with the terms to accept. */
    private static Set<ArjelAsyncMessage> lastTransactions(StandInBackend aBackend, Map<String, Object> aUser, Long aLastLogon)
    {
        Set<ArjelAsyncMessage> messages = new HashSet<ArjelAsyncMessage>();
        for (Map<String, Object> row : aBackend.rows("SELECT transactionId, date, type, credit, debit FROM Transactions"
                + " WHERE userId = ? AND date >= ?", aUser.get("userId"), aLastLogon == null ? Long.valueOf(0L) : aLastLogon))
        {
            ArjelAsyncMessage message = new ArjelAsyncMessage();
            message.setIdentifier(Accounts.toInteger(row.get("transactionId")));
            message.setDate(Accounts.toLong(row.get("date")));
            message.setType((String) row.get("type"));
            message.setMovement(row.get("credit") != null ? String.format(Locale.US, "+%.2f", Accounts.toDouble(row.get("credit")))
                    : String.format(Locale.US, "-%.2f", Accounts.toDouble(row.get("debit"))));
            messages.add(message);
        }
        return messages;
    }

    /** Records accepted terms and contract, and marks the acknowledged messages read. */
    private static void acknowledge(StandInBackend aBackend, Map<String, Object> aUser, Boolean aConditions, Boolean aContract,
            List<Integer> aMessageIds)
    {
        if (Boolean.TRUE.equals(aConditions))
        {
            aBackend.exec("UPDATE Users SET conditionsValidated = 1 WHERE userId = ?", aUser.get("userId"));
        }
        if (Boolean.TRUE.equals(aContract))
        {
            aBackend.exec("UPDATE Users SET contractValidated = 1 WHERE userId = ?", aUser.get("userId"));
        }
        if (aMessageIds != null)
        {
            for (Integer id : aMessageIds)
            {
                aBackend.exec("UPDATE MailMessages SET isRead = 1 WHERE messageId = ? AND userId = ?", id, aUser.get("userId"));
            }
        }
    }

    private static ValidationRule rule(int aType, String aRegex, String aMessage)
    {
        ValidationRule rule = new ValidationRule();
        rule.setValidationType(aType);
        rule.setValidationRegex(aRegex);
        rule.setValidationMessage(aMessage);
        return rule;
    }

    /** The account fields still empty. */
    private static List<MandatoryFieldContent> missingFields(Map<String, Object> aUser)
    {
        List<MandatoryFieldContent> fields = new ArrayList<MandatoryFieldContent>();
        for (String name : COMPLETABLE_FIELDS)
        {
            if (isBlank((String) aUser.get(name)))
            {
                MandatoryFieldContent field = new MandatoryFieldContent();
                field.setFieldName(name);
                field.setFieldLabel(FIELD_LABELS.get(COMPLETABLE_FIELDS.indexOf(name)));
                field.setFieldValue("");
                // each field is required; names take no digits, the e-mail must look like one
                List<ValidationRule> rules = new ArrayList<ValidationRule>();
                rules.add(rule(0, ".*\\S.*", field.getFieldLabel() + " is required"));
                rules.add("email".equals(name) ? rule(0, "[^@\\s]+@[^@\\s]+", "Enter a valid e-mail address")
                        : rule(2, "[^0-9]+", field.getFieldLabel() + " must not contain digits"));
                field.setValidationRules(rules);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Whether a date of birth was sent (seconds, the client's midnight of that day) that is not the
     * account's one.
     */
    private static boolean wrongBirthDate(StandInBackend aBackend, String aLogin, Long aBirthDate)
    {
        Map<String, Object> user = Accounts.byLogin(aBackend, aLogin);
        return aBirthDate != null && user != null && user.get("birthday") != null
                && !sameDay(aBackend, aBirthDate.longValue(), Accounts.toLong(user.get("birthday")).longValue());
    }

    /**
     * Whether the date sent (seconds, in the time zone of the client's i18n configuration) falls on
     * the stored birthday (seconds, UTC midnight).
     */
    private static boolean sameDay(StandInBackend aBackend, long aSentSeconds, long aBirthdaySeconds)
    {
        I18nConfiguration sent = (I18nConfiguration) aBackend.getSessionAttribute(Messages.I18N_CONFIGURATION);
        TimeZone zone = sent != null && sent.getTimeZoneId() != null ? TimeZone.getTimeZone(sent.getTimeZoneId()) : TimeZone.getDefault();
        SimpleDateFormat sentDay = new SimpleDateFormat("yyyyMMdd", Locale.US);
        sentDay.setTimeZone(zone);
        SimpleDateFormat birthDay = new SimpleDateFormat("yyyyMMdd", Locale.US);
        birthDay.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sentDay.format(new Date(aSentSeconds * 1000L)).equals(birthDay.format(new Date(aBirthdaySeconds * 1000L)));
    }

    private static boolean isBlank(String aValue)
    {
        return aValue == null || aValue.trim().length() == 0;
    }
}
