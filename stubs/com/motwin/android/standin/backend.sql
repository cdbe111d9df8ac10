-- Stand-in betting backend data (loaded by StandInBackend into an in-memory SQLite database).
-- Base tables hold the operator's data once; the entities the app's continuous queries read (named as
-- in com.brabetor.android.model.M and ModelConstants) are views that give one row per locale, odds
-- format and time zone. Dates are relative to the day the data is loaded (SQLite 'now', UTC);
-- every date and dateTime is in seconds, "date" being 00:00 GMT of the match day.
-- Statements end with ';' at the end of a line; lines starting with '--' are comments.

-- ------------------------------------------------------------------ configurations
CREATE TABLE Locales (localeId INTEGER PRIMARY KEY, code TEXT);
CREATE TABLE OddFormats (oddFormatCode TEXT PRIMARY KEY, oddsFormatId INTEGER);
CREATE TABLE TimeZones (timeZoneId TEXT PRIMARY KEY);

INSERT INTO Locales (localeId, code) VALUES
  (1, 'fr_FR'),
  (2, 'it_IT'),
  (3, 'en_GB'),
  (4, 'es_ES'),
  (5, 'de_DE'),
  (6, 'pl_PL');
INSERT INTO OddFormats (oddFormatCode, oddsFormatId) VALUES
  ('DEC', 1),
  ('FRAC', 2);
INSERT INTO TimeZones (timeZoneId) VALUES
  ('Europe/Paris'),
  ('Europe/Rome'),
  ('Europe/London'),
  ('Europe/Madrid'),
  ('Europe/Berlin'),
  ('Europe/Warsaw'),
  ('UTC'),
  ('GMT');

-- ------------------------------------------------------------------ sports offer
CREATE TABLE Sports (sportId INTEGER PRIMARY KEY, caption TEXT, position INTEGER, sportCategoryId INTEGER, sportCategoryCaption TEXT);
CREATE TABLE CompetitionPhases (competitionPhaseId INTEGER PRIMARY KEY, sportId INTEGER, caption TEXT, position INTEGER, hasOutrightMatch INTEGER, highlightedEvent INTEGER, titleBarUrl TEXT, photoUrl TEXT);
CREATE TABLE Contestants (contestantId INTEGER PRIMARY KEY, contestantTypeId INTEGER, tradId INTEGER, label TEXT, sportId INTEGER);
CREATE TABLE Matches (matchId INTEGER PRIMARY KEY, competitionPhaseId INTEGER, caption TEXT, caption2 TEXT, dateTime INTEGER, isLive INTEGER, liveCaption TEXT, status INTEGER, isOutright INTEGER, contestant1Id INTEGER, contestant2Id INTEGER);
CREATE TABLE Categories (categoryId INTEGER PRIMARY KEY, caption TEXT, position INTEGER);
-- betDisplayMode: 0 one cell a row, 1 two cells, 2 three cells, 3 slider; a selection's position puts it in a cell: under 200 left, 200-299 centre, over 300 right
CREATE TABLE Markets (marketId INTEGER PRIMARY KEY, matchId INTEGER, categoryId INTEGER, caption TEXT, status INTEGER, position INTEGER, combinedBetAllowed INTEGER, betDisplayMode INTEGER, marketType INTEGER, isMain INTEGER);
CREATE TABLE Selections (selectionId INTEGER PRIMARY KEY, marketId INTEGER, caption TEXT, shortCaption TEXT, caption2 TEXT, position INTEGER, oddValue REAL, fracOdd TEXT, handicap TEXT, isWinner TEXT);

INSERT INTO Sports (sportId, caption, position, sportCategoryId, sportCategoryCaption) VALUES
  (1, 'Football', 1, 1, 'Team sports'),
  (2, 'Tennis', 2, 2, 'Racket sports');
INSERT INTO CompetitionPhases (competitionPhaseId, sportId, caption, position, hasOutrightMatch, highlightedEvent, titleBarUrl, photoUrl) VALUES
  (101, 1, 'Premier League', 1, 1, 0, NULL, 'http://localhost:8080/img/premier-league.png'),
  (102, 1, 'Champions League', 2, 1, 1, 'http://localhost:8080/img/champions-league-bar.png', 'http://localhost:8080/img/champions-league.png'),
  (201, 2, 'ATP Masters Paris', 1, 1, 0, NULL, 'http://localhost:8080/img/atp-paris.png'),
  (202, 2, 'WTA Finals', 2, 1, 0, NULL, 'http://localhost:8080/img/wta-finals.png');
INSERT INTO Contestants (contestantId, contestantTypeId, tradId, label, sportId) VALUES
  (1001, 1, 51001, 'Arsenal', 1),
  (1002, 1, 51002, 'Chelsea', 1),
  (1003, 1, 51003, 'Liverpool', 1),
  (1004, 1, 51004, 'Manchester City', 1),
  (1005, 1, 51005, 'Real Madrid', 1),
  (1006, 1, 51006, 'Bayern Munich', 1),
  (1007, 1, 51007, 'Paris SG', 1),
  (1008, 1, 51008, 'Inter', 1),
  (2001, 2, 52001, 'J. Sinner', 2),
  (2002, 2, 52002, 'C. Alcaraz', 2),
  (2003, 2, 52003, 'N. Djokovic', 2),
  (2004, 2, 52004, 'A. Zverev', 2),
  (2005, 2, 52005, 'I. Swiatek', 2),
  (2006, 2, 52006, 'A. Sabalenka', 2),
  (2007, 2, 52007, 'C. Gauff', 2),
  (2008, 2, 52008, 'E. Rybakina', 2);
INSERT INTO Matches (matchId, competitionPhaseId, caption, caption2, dateTime, isLive, liveCaption, status, isOutright, contestant1Id, contestant2Id) VALUES
  (10001, 101, 'Arsenal - Chelsea', 'Arsenal v Chelsea', MAX(CAST(strftime('%s','now','start of day') AS INTEGER), CAST(strftime('%s','now','-40 minutes') AS INTEGER)), 1, '1 - 0', 1, 0, 1001, 1002),
  (10002, 101, 'Liverpool - Manchester City', 'Liverpool v Manchester City', CAST(strftime('%s','now','+3 hours') AS INTEGER), 0, NULL, 0, 0, 1003, 1004),
  (10003, 101, 'Chelsea - Liverpool', 'Chelsea v Liverpool', CAST(strftime('%s','now','start of day','+1 days','+20 hours','+0 minutes') AS INTEGER), 0, NULL, 0, 0, 1002, 1003),
  (10004, 101, 'Manchester City - Arsenal', 'Manchester City v Arsenal', CAST(strftime('%s','now','start of day','+2 days','+15 hours','+0 minutes') AS INTEGER), 0, NULL, 0, 0, 1004, 1001),
  (10005, 102, 'Real Madrid - Bayern Munich', 'Real Madrid v Bayern Munich', MAX(CAST(strftime('%s','now','start of day') AS INTEGER), CAST(strftime('%s','now','-70 minutes') AS INTEGER)), 1, '2 - 2', 1, 0, 1005, 1006),
  (10006, 102, 'Paris SG - Inter', 'Paris SG v Inter', CAST(strftime('%s','now','start of day','+1 days','+20 hours','+0 minutes') AS INTEGER), 0, NULL, 0, 0, 1007, 1008),
  (10007, 102, 'Bayern Munich - Paris SG', 'Bayern Munich v Paris SG', CAST(strftime('%s','now','start of day','+3 days','+20 hours','+0 minutes') AS INTEGER), 0, NULL, 0, 0, 1006, 1007),
  (10008, 101, 'Liverpool - Arsenal', 'Liverpool v Arsenal', CAST(strftime('%s','now','start of day','-9 days','+18 hours','+0 minutes') AS INTEGER), 0, '2 - 1', 2, 0, 1003, 1001),
  (10011, 102, 'Inter - Real Madrid', 'Inter v Real Madrid', CAST(strftime('%s','now','start of day','-3 days','+20 hours','+0 minutes') AS INTEGER), 0, '1 - 1', 2, 0, 1008, 1005),
  (20001, 201, 'J. Sinner - C. Alcaraz', 'J. Sinner v C. Alcaraz', MAX(CAST(strftime('%s','now','start of day') AS INTEGER), CAST(strftime('%s','now','-50 minutes') AS INTEGER)), 1, '6-4 3-2', 1, 0, 2001, 2002),
  (20002, 201, 'N. Djokovic - A. Zverev', 'N. Djokovic v A. Zverev', CAST(strftime('%s','now','start of day','+1 days','+14 hours','+0 minutes') AS INTEGER), 0, NULL, 0, 0, 2003, 2004),
  (20003, 202, 'I. Swiatek - A. Sabalenka', 'I. Swiatek v A. Sabalenka', CAST(strftime('%s','now','+5 hours') AS INTEGER), 0, NULL, 0, 0, 2005, 2006),
  (20004, 202, 'C. Gauff - E. Rybakina', 'C. Gauff v E. Rybakina', CAST(strftime('%s','now','start of day','+2 days','+13 hours','+0 minutes') AS INTEGER), 0, NULL, 0, 0, 2007, 2008),
  (10009, 101, 'Premier League - Winner', NULL, CAST(strftime('%s','now','start of day','+30 days','+15 hours','+0 minutes') AS INTEGER), 0, NULL, 0, 1, NULL, NULL),
  (10010, 102, 'Champions League - Winner', NULL, CAST(strftime('%s','now','start of day','+40 days','+20 hours','+0 minutes') AS INTEGER), 0, NULL, 0, 1, NULL, NULL),
  (20009, 201, 'ATP Masters Paris - Winner', NULL, CAST(strftime('%s','now','start of day','+6 days','+15 hours','+0 minutes') AS INTEGER), 0, NULL, 0, 1, NULL, NULL),
  (20010, 202, 'WTA Finals - Winner', NULL, CAST(strftime('%s','now','start of day','+8 days','+15 hours','+0 minutes') AS INTEGER), 0, NULL, 0, 1, NULL, NULL);
INSERT INTO Categories (categoryId, caption, position) VALUES
  (1, 'Main bets', 1),
  (2, 'Goals', 2),
  (3, 'Sets', 2),
  (4, 'Outrights', 1);
INSERT INTO Markets (marketId, matchId, categoryId, caption, status, position, combinedBetAllowed, betDisplayMode, marketType, isMain) VALUES
  (100011, 10001, 1, 'Match result', 2, 1, 1, 2, 1, 1),
  (100012, 10001, 2, 'Total goals 2.5', 2, 2, 1, 1, 2, 0),
  (100013, 10001, 2, 'Both teams to score', 2, 3, 0, 1, 3, 0),
  (100021, 10002, 1, 'Match result', 2, 1, 1, 2, 1, 1),
  (100022, 10002, 2, 'Total goals 2.5', 2, 2, 1, 1, 2, 0),
  (100023, 10002, 2, 'Both teams to score', 2, 3, 0, 1, 3, 0),
  (100031, 10003, 1, 'Match result', 2, 1, 1, 2, 1, 1),
  (100032, 10003, 2, 'Total goals 2.5', 2, 2, 1, 1, 2, 0),
  (100033, 10003, 2, 'Both teams to score', 2, 3, 0, 1, 3, 0),
  (100041, 10004, 1, 'Match result', 2, 1, 1, 2, 1, 1),
  (100042, 10004, 2, 'Total goals 2.5', 2, 2, 1, 1, 2, 0),
  (100043, 10004, 2, 'Both teams to score', 2, 3, 0, 1, 3, 0),
  (100051, 10005, 1, 'Match result', 2, 1, 1, 2, 1, 1),
  (100052, 10005, 2, 'Total goals 2.5', 2, 2, 1, 1, 2, 0),
  (100053, 10005, 2, 'Both teams to score', 2, 3, 0, 1, 3, 0),
  (100061, 10006, 1, 'Match result', 2, 1, 1, 2, 1, 1),
  (100062, 10006, 2, 'Total goals 2.5', 2, 2, 1, 1, 2, 0),
  (100063, 10006, 2, 'Both teams to score', 2, 3, 0, 1, 3, 0),
  (100071, 10007, 1, 'Match result', 2, 1, 1, 2, 1, 1),
  (100072, 10007, 2, 'Total goals 2.5', 2, 2, 1, 1, 2, 0),
  (100073, 10007, 2, 'Both teams to score', 2, 3, 0, 1, 3, 0),
  (100081, 10008, 1, 'Match result', 9, 1, 1, 2, 1, 1),
  (100082, 10008, 2, 'Total goals 2.5', 9, 2, 1, 1, 2, 0),
  (100083, 10008, 2, 'Both teams to score', 9, 3, 0, 1, 3, 0),
  (100111, 10011, 1, 'Match result', 9, 1, 1, 2, 1, 1),
  (100112, 10011, 2, 'Total goals 2.5', 9, 2, 1, 1, 2, 0),
  (100113, 10011, 2, 'Both teams to score', 9, 3, 0, 1, 3, 0),
  (200011, 20001, 1, 'Match winner', 2, 1, 1, 1, 1, 1),
  (200012, 20001, 3, 'Total sets 2.5', 2, 2, 1, 1, 2, 0),
  (200021, 20002, 1, 'Match winner', 2, 1, 1, 1, 1, 1),
  (200022, 20002, 3, 'Total sets 2.5', 2, 2, 1, 1, 2, 0),
  (200031, 20003, 1, 'Match winner', 2, 1, 1, 1, 1, 1),
  (200032, 20003, 3, 'Total sets 2.5', 2, 2, 1, 1, 2, 0),
  (200041, 20004, 1, 'Match winner', 2, 1, 1, 1, 1, 1),
  (200042, 20004, 3, 'Total sets 2.5', 2, 2, 1, 1, 2, 0),
  (100091, 10009, 4, 'Winner', 2, 1, 0, 3, 4, 1),
  (100101, 10010, 4, 'Winner', 2, 1, 0, 3, 4, 1),
  (200091, 20009, 4, 'Winner', 2, 1, 0, 3, 4, 1),
  (200101, 20010, 4, 'Winner', 2, 1, 0, 3, 4, 1);
INSERT INTO Selections (selectionId, marketId, caption, shortCaption, caption2, position, oddValue, fracOdd, handicap, isWinner) VALUES
  (1000111, 100011, 'Arsenal', '1', NULL, 101, 1.55, '11/20', NULL, NULL),
  (1000112, 100011, 'Draw', 'X', NULL, 201, 4.1, '31/10', NULL, NULL),
  (1000113, 100011, 'Chelsea', '2', NULL, 301, 5.5, '9/2', NULL, NULL),
  (1000121, 100012, 'Over 2.5', '+2.5', NULL, 101, 1.85, '17/20', '2.5', NULL),
  (1000122, 100012, 'Under 2.5', '-2.5', NULL, 301, 1.95, '19/20', '2.5', NULL),
  (1000131, 100013, 'Yes', 'Y', NULL, 101, 1.7, '7/10', NULL, NULL),
  (1000132, 100013, 'No', 'N', NULL, 301, 2.1, '11/10', NULL, NULL),
  (1000211, 100021, 'Liverpool', '1', NULL, 101, 2.4, '7/5', NULL, NULL),
  (1000212, 100021, 'Draw', 'X', NULL, 201, 3.5, '5/2', NULL, NULL),
  (1000213, 100021, 'Manchester City', '2', NULL, 301, 2.75, '7/4', NULL, NULL),
  (1000221, 100022, 'Over 2.5', '+2.5', NULL, 101, 1.85, '17/20', '2.5', NULL),
  (1000222, 100022, 'Under 2.5', '-2.5', NULL, 301, 1.95, '19/20', '2.5', NULL),
  (1000231, 100023, 'Yes', 'Y', NULL, 101, 1.7, '7/10', NULL, NULL),
  (1000232, 100023, 'No', 'N', NULL, 301, 2.1, '11/10', NULL, NULL),
  (1000311, 100031, 'Chelsea', '1', NULL, 101, 2.1, '11/10', NULL, NULL),
  (1000312, 100031, 'Draw', 'X', NULL, 201, 3.4, '12/5', NULL, NULL),
  (1000313, 100031, 'Liverpool', '2', NULL, 301, 3.3, '23/10', NULL, NULL),
  (1000321, 100032, 'Over 2.5', '+2.5', NULL, 101, 1.85, '17/20', '2.5', NULL),
  (1000322, 100032, 'Under 2.5', '-2.5', NULL, 301, 1.95, '19/20', '2.5', NULL),
  (1000331, 100033, 'Yes', 'Y', NULL, 101, 1.7, '7/10', NULL, NULL),
  (1000332, 100033, 'No', 'N', NULL, 301, 2.1, '11/10', NULL, NULL),
  (1000411, 100041, 'Manchester City', '1', NULL, 101, 1.8, '4/5', NULL, NULL),
  (1000412, 100041, 'Draw', 'X', NULL, 201, 3.8, '14/5', NULL, NULL),
  (1000413, 100041, 'Arsenal', '2', NULL, 301, 4.2, '16/5', NULL, NULL),
  (1000421, 100042, 'Over 2.5', '+2.5', NULL, 101, 1.85, '17/20', '2.5', NULL),
  (1000422, 100042, 'Under 2.5', '-2.5', NULL, 301, 1.95, '19/20', '2.5', NULL),
  (1000431, 100043, 'Yes', 'Y', NULL, 101, 1.7, '7/10', NULL, NULL),
  (1000432, 100043, 'No', 'N', NULL, 301, 2.1, '11/10', NULL, NULL),
  (1000511, 100051, 'Real Madrid', '1', NULL, 101, 2.6, '8/5', NULL, NULL),
  (1000512, 100051, 'Draw', 'X', NULL, 201, 3.6, '13/5', NULL, NULL),
  (1000513, 100051, 'Bayern Munich', '2', NULL, 301, 2.45, '29/20', NULL, NULL),
  (1000521, 100052, 'Over 2.5', '+2.5', NULL, 101, 1.85, '17/20', '2.5', NULL),
  (1000522, 100052, 'Under 2.5', '-2.5', NULL, 301, 1.95, '19/20', '2.5', NULL),
  (1000531, 100053, 'Yes', 'Y', NULL, 101, 1.7, '7/10', NULL, NULL),
  (1000532, 100053, 'No', 'N', NULL, 301, 2.1, '11/10', NULL, NULL),
  (1000611, 100061, 'Paris SG', '1', NULL, 101, 2.2, '6/5', NULL, NULL),
  (1000612, 100061, 'Draw', 'X', NULL, 201, 3.3, '23/10', NULL, NULL),
  (1000613, 100061, 'Inter', '2', NULL, 301, 3.2, '11/5', NULL, NULL),
  (1000621, 100062, 'Over 2.5', '+2.5', NULL, 101, 1.85, '17/20', '2.5', NULL),
  (1000622, 100062, 'Under 2.5', '-2.5', NULL, 301, 1.95, '19/20', '2.5', NULL),
  (1000631, 100063, 'Yes', 'Y', NULL, 101, 1.7, '7/10', NULL, NULL),
  (1000632, 100063, 'No', 'N', NULL, 301, 2.1, '11/10', NULL, NULL),
  (1000711, 100071, 'Bayern Munich', '1', NULL, 101, 1.95, '19/20', NULL, NULL),
  (1000712, 100071, 'Draw', 'X', NULL, 201, 3.6, '13/5', NULL, NULL),
  (1000713, 100071, 'Paris SG', '2', NULL, 301, 3.7, '27/10', NULL, NULL),
  (1000721, 100072, 'Over 2.5', '+2.5', NULL, 101, 1.85, '17/20', '2.5', NULL),
  (1000722, 100072, 'Under 2.5', '-2.5', NULL, 301, 1.95, '19/20', '2.5', NULL),
  (1000731, 100073, 'Yes', 'Y', NULL, 101, 1.7, '7/10', NULL, NULL),
  (1000732, 100073, 'No', 'N', NULL, 301, 2.1, '11/10', NULL, NULL),
  (1000811, 100081, 'Liverpool', '1', NULL, 101, 2.3, '13/10', NULL, NULL),
  (1000812, 100081, 'Draw', 'X', NULL, 201, 3.4, '12/5', NULL, NULL),
  (1000813, 100081, 'Arsenal', '2', NULL, 301, 3.1, '21/10', NULL, NULL),
  (1000821, 100082, 'Over 2.5', '+2.5', NULL, 101, 1.85, '17/20', '2.5', NULL),
  (1000822, 100082, 'Under 2.5', '-2.5', NULL, 301, 1.95, '19/20', '2.5', NULL),
  (1000831, 100083, 'Yes', 'Y', NULL, 101, 1.7, '7/10', NULL, NULL),
  (1000832, 100083, 'No', 'N', NULL, 301, 2.1, '11/10', NULL, NULL),
  (1001111, 100111, 'Inter', '1', NULL, 101, 3.2, '11/5', NULL, NULL),
  (1001112, 100111, 'Draw', 'X', NULL, 201, 3.3, '23/10', NULL, NULL),
  (1001113, 100111, 'Real Madrid', '2', NULL, 301, 2.25, '5/4', NULL, NULL),
  (1001121, 100112, 'Over 2.5', '+2.5', NULL, 101, 1.85, '17/20', '2.5', NULL),
  (1001122, 100112, 'Under 2.5', '-2.5', NULL, 301, 1.95, '19/20', '2.5', NULL),
  (1001131, 100113, 'Yes', 'Y', NULL, 101, 1.7, '7/10', NULL, NULL),
  (1001132, 100113, 'No', 'N', NULL, 301, 2.1, '11/10', NULL, NULL),
  (2000111, 200011, 'J. Sinner', '1', NULL, 101, 1.72, '13/18', NULL, NULL),
  (2000112, 200011, 'C. Alcaraz', '2', NULL, 301, 2.05, '21/20', NULL, NULL),
  (2000121, 200012, 'Over 2.5', '+2.5', NULL, 101, 2.3, '13/10', '2.5', NULL),
  (2000122, 200012, 'Under 2.5', '-2.5', NULL, 301, 1.6, '3/5', '2.5', NULL),
  (2000211, 200021, 'N. Djokovic', '1', NULL, 101, 1.5, '1/2', NULL, NULL),
  (2000212, 200021, 'A. Zverev', '2', NULL, 301, 2.55, '31/20', NULL, NULL),
  (2000221, 200022, 'Over 2.5', '+2.5', NULL, 101, 2.3, '13/10', '2.5', NULL),
  (2000222, 200022, 'Under 2.5', '-2.5', NULL, 301, 1.6, '3/5', '2.5', NULL),
  (2000311, 200031, 'I. Swiatek', '1', NULL, 101, 1.65, '13/20', NULL, NULL),
  (2000312, 200031, 'A. Sabalenka', '2', NULL, 301, 2.2, '6/5', NULL, NULL),
  (2000321, 200032, 'Over 2.5', '+2.5', NULL, 101, 2.3, '13/10', '2.5', NULL),
  (2000322, 200032, 'Under 2.5', '-2.5', NULL, 301, 1.6, '3/5', '2.5', NULL),
  (2000411, 200041, 'C. Gauff', '1', NULL, 101, 1.9, '9/10', NULL, NULL),
  (2000412, 200041, 'E. Rybakina', '2', NULL, 301, 1.9, '9/10', NULL, NULL),
  (2000421, 200042, 'Over 2.5', '+2.5', NULL, 101, 2.3, '13/10', '2.5', NULL),
  (2000422, 200042, 'Under 2.5', '-2.5', NULL, 301, 1.6, '3/5', '2.5', NULL),
  (1000911, 100091, 'Manchester City', 'MAN', NULL, 1, 2.5, '3/2', NULL, NULL),
  (1000912, 100091, 'Arsenal', 'ARS', NULL, 2, 3.25, '9/4', NULL, NULL),
  (1000913, 100091, 'Liverpool', 'LIV', NULL, 3, 4.0, '3/1', NULL, NULL),
  (1000914, 100091, 'Chelsea', 'CHE', NULL, 4, 9.0, '8/1', NULL, NULL),
  (1001011, 100101, 'Real Madrid', 'REA', NULL, 1, 4.5, '7/2', NULL, NULL),
  (1001012, 100101, 'Manchester City', 'MAN', NULL, 2, 5.0, '4/1', NULL, NULL),
  (1001013, 100101, 'Bayern Munich', 'BAY', NULL, 3, 6.0, '5/1', NULL, NULL),
  (1001014, 100101, 'Paris SG', 'PAR', NULL, 4, 8.0, '7/1', NULL, NULL),
  (2000911, 200091, 'J. Sinner', 'J. ', NULL, 1, 2.75, '7/4', NULL, NULL),
  (2000912, 200091, 'C. Alcaraz', 'C. ', NULL, 2, 3.0, '2/1', NULL, NULL),
  (2000913, 200091, 'N. Djokovic', 'N. ', NULL, 3, 4.5, '7/2', NULL, NULL),
  (2000914, 200091, 'A. Zverev', 'A. ', NULL, 4, 8.0, '7/1', NULL, NULL),
  (2001011, 200101, 'I. Swiatek', 'I. ', NULL, 1, 2.6, '8/5', NULL, NULL),
  (2001012, 200101, 'A. Sabalenka', 'A. ', NULL, 2, 3.2, '11/5', NULL, NULL),
  (2001013, 200101, 'C. Gauff', 'C. ', NULL, 3, 5.0, '4/1', NULL, NULL),
  (2001014, 200101, 'E. Rybakina', 'E. ', NULL, 4, 6.5, '11/2', NULL, NULL);

-- ------------------------------------------------------------------ home page, menu, special event
CREATE TABLE HomeArticles (articleId INTEGER PRIMARY KEY, marketId INTEGER, title TEXT, photoUrl TEXT, importance INTEGER);
CREATE TABLE TopBetMarkets (marketId INTEGER PRIMARY KEY, rank INTEGER);
CREATE TABLE HighlightedMarkets (marketId INTEGER PRIMARY KEY, position INTEGER);
CREATE TABLE TopCompetitionEntries (id INTEGER PRIMARY KEY, topCompetitionId INTEGER, topCompetitionLabel TEXT, topCompetitionPosition INTEGER, competitionPhaseId INTEGER, eventPosition INTEGER);
-- the rankings as shown: the first row of a competition is the table's header; movement: U up, D down, = unchanged
CREATE TABLE RankingRows (id INTEGER PRIMARY KEY, competitionId INTEGER, applicationId INTEGER, isGroupRanking INTEGER, position INTEGER, teamName TEXT, groupName TEXT, played INTEGER, points INTEGER, goalDifference INTEGER, movement TEXT);
CREATE TABLE MiscPages (localeId INTEGER PRIMARY KEY, aboutUrl TEXT, helpUrl TEXT, responsibleGamingUrl TEXT, privacyPolicyUrl TEXT, termsConditionsUrl TEXT);
CREATE TABLE Promotions (promotionContentId INTEGER PRIMARY KEY, caption TEXT, endDate INTEGER);
-- the settings the server pushes as "globalSettings" (one row)
CREATE TABLE ServerSettings (id INTEGER PRIMARY KEY, inMaintenance INTEGER, promotionUrl TEXT, registrationUrl TEXT, balanceDetailUrl TEXT, bonusToolUrl TEXT, depositBaseUrl TEXT, concessionaireName TEXT, fiscalGameCode TEXT, exclusionMessageArgument TEXT, germanTaxCurrency TEXT, germanTaxThreshold REAL, sliderDefaultValue REAL, complexSuggestionEnabled INTEGER, rankingAvailable INTEGER, specialEventRankingEnabled INTEGER, contentPeriodName TEXT, specialEventId INTEGER, specialEventName TEXT, specialEventShortName TEXT, specialEventTabLabel TEXT, specialEventFlag INTEGER, specialEventBannerUrl TEXT, specialEventImageUrl TEXT, specialEventPhotoUrl TEXT, specialEventCaptionColor TEXT, specialEventCompetitionPhaseId INTEGER, specialEventContentUrl TEXT, specialEventContent TEXT, specialEventContentText TEXT, specialEventBet TEXT, eventHomePageBanner TEXT, highlightedEventSpecialContentUrl TEXT, highlightedEventPageImageLink TEXT);

INSERT INTO ServerSettings (id, inMaintenance, promotionUrl, registrationUrl, balanceDetailUrl, bonusToolUrl, depositBaseUrl, concessionaireName, fiscalGameCode, exclusionMessageArgument, germanTaxCurrency, germanTaxThreshold, sliderDefaultValue, complexSuggestionEnabled, rankingAvailable, specialEventRankingEnabled, contentPeriodName, specialEventId, specialEventName, specialEventShortName, specialEventTabLabel, specialEventFlag, specialEventBannerUrl, specialEventImageUrl, specialEventPhotoUrl, specialEventCaptionColor, specialEventCompetitionPhaseId, specialEventContentUrl, specialEventContent, specialEventContentText, specialEventBet, eventHomePageBanner, highlightedEventSpecialContentUrl, highlightedEventPageImageLink) VALUES
  (1, 0, 'http://localhost:8080/promotions.html', 'http://localhost:8080/register.html', 'http://localhost:8080/balance.html', 'http://localhost:8080/bonus.html', 'http://localhost:8080/deposit.html', 'Brabetor Ltd', 'FGC-0001', '3 months', 'EUR', 1.5, 10.0, 1, 1, 1, 'Group stage', 102, 'Champions League', 'UCL', 'Champions League', 1, 'http://localhost:8080/img/ucl-banner.png', 'http://localhost:8080/img/ucl.png', 'http://localhost:8080/img/ucl-photo.png', '#1A237E', 102, 'http://localhost:8080/ucl/content.html', 'groupStage', 'Group stage news', 'Champions League specials', 'http://localhost:8080/img/ucl-home.png', 'http://localhost:8080/ucl/specials.html', 'http://localhost:8080/img/ucl-page.png');
-- the bonus tools of the account screen, pushed with the settings (label: Overview, In progress, Pending, Used or Detail)
CREATE TABLE BonusTools (position INTEGER PRIMARY KEY, label TEXT, url TEXT);
INSERT INTO BonusTools (position, label, url) VALUES
  (0, 'Overview', 'http://localhost:8080/bonus/overview.html'),
  (1, 'In progress', 'http://localhost:8080/bonus/in-progress.html'),
  (2, 'Used', 'http://localhost:8080/bonus/used.html');
INSERT INTO HomeArticles (articleId, marketId, title, photoUrl, importance) VALUES
  (1, 100011, 'Arsenal lead the London derby', 'http://localhost:8080/img/article-arsenal.png', 1),
  (2, 100021, 'Liverpool host the champions', 'http://localhost:8080/img/article-liverpool.png', 2),
  (3, 200011, 'Sinner v Alcaraz, the rematch', 'http://localhost:8080/img/article-sinner.png', 3),
  (4, 100061, 'Paris SG - Inter: the European night', 'http://localhost:8080/img/article-psg.png', 4);
INSERT INTO TopBetMarkets (marketId, rank) VALUES
  (100021, 1),
  (100031, 2),
  (200021, 3),
  (200031, 4);
INSERT INTO HighlightedMarkets (marketId, position) VALUES
  (100061, 3),
  (100071, 2),
  (100101, 1);
INSERT INTO TopCompetitionEntries (id, topCompetitionId, topCompetitionLabel, topCompetitionPosition, competitionPhaseId, eventPosition) VALUES
  (1, 1, 'Football', 1, 101, 1),
  (2, 1, 'Football', 1, 102, 2),
  (3, 2, 'Tennis', 2, 201, 1),
  (4, 2, 'Tennis', 2, 202, 2);
INSERT INTO RankingRows (id, competitionId, applicationId, isGroupRanking, position, teamName, groupName, played, points, goalDifference, movement) VALUES
  (1, 102, 1, 1, '#', 'Team', NULL, 'P', 'Pts', '+/-', NULL),
  (2, 102, 1, 1, 1, 'Real Madrid', 'Group A', 3, 7, 5, '='),
  (3, 102, 1, 1, 2, 'Bayern Munich', 'Group A', 3, 6, 3, 'U'),
  (4, 102, 1, 1, 3, 'Paris SG', 'Group A', 3, 3, -2, 'D'),
  (5, 102, 1, 1, 4, 'Inter', 'Group A', 3, 1, -6, '='),
  (6, 102, 1, 1, 1, 'Manchester City', 'Group B', 3, 9, 7, '='),
  (7, 102, 1, 1, 2, 'Arsenal', 'Group B', 3, 4, 1, '='),
  (8, 102, 1, 1, 3, 'Liverpool', 'Group B', 3, 4, 0, '='),
  (9, 102, 1, 1, 4, 'Chelsea', 'Group B', 3, 0, -8, '=');
INSERT INTO MiscPages (localeId, aboutUrl, helpUrl, responsibleGamingUrl, privacyPolicyUrl, termsConditionsUrl) VALUES
  (1, 'http://localhost:8080/fr/about.html', 'http://localhost:8080/fr/help.html', 'http://localhost:8080/fr/responsible-gaming.html', 'http://localhost:8080/fr/privacy.html', 'http://localhost:8080/fr/terms.html'),
  (2, 'http://localhost:8080/it/about.html', 'http://localhost:8080/it/help.html', 'http://localhost:8080/it/responsible-gaming.html', 'http://localhost:8080/it/privacy.html', 'http://localhost:8080/it/terms.html'),
  (3, 'http://localhost:8080/en/about.html', 'http://localhost:8080/en/help.html', 'http://localhost:8080/en/responsible-gaming.html', 'http://localhost:8080/en/privacy.html', 'http://localhost:8080/en/terms.html'),
  (4, 'http://localhost:8080/es/about.html', 'http://localhost:8080/es/help.html', 'http://localhost:8080/es/responsible-gaming.html', 'http://localhost:8080/es/privacy.html', 'http://localhost:8080/es/terms.html'),
  (5, 'http://localhost:8080/de/about.html', 'http://localhost:8080/de/help.html', 'http://localhost:8080/de/responsible-gaming.html', 'http://localhost:8080/de/privacy.html', 'http://localhost:8080/de/terms.html'),
  (6, 'http://localhost:8080/pl/about.html', 'http://localhost:8080/pl/help.html', 'http://localhost:8080/pl/responsible-gaming.html', 'http://localhost:8080/pl/privacy.html', 'http://localhost:8080/pl/terms.html');
INSERT INTO Promotions (promotionContentId, caption, endDate) VALUES
  (1, 'Champions League challenge', CAST(strftime('%s','now','start of day','+30 days','+0 hours','+0 minutes') AS INTEGER)),
  (2, 'Tennis week challenge', CAST(strftime('%s','now','start of day','+7 days','+0 hours','+0 minutes') AS INTEGER));

-- ------------------------------------------------------------------ accounts
-- state: the authentication state code of the account (100 logged in; 105 not activated; 302/303 closed...)
-- accountCode: the numeric code that confirms a change of limits where the login password is not used
CREATE TABLE Users (userId INTEGER PRIMARY KEY, login TEXT UNIQUE, password TEXT, accountCode TEXT, email TEXT, birthday INTEGER, secretQuestion TEXT, secretAnswer TEXT, firstName TEXT, lastName TEXT, usualName TEXT, nickName TEXT, balance REAL, gameBonusBalance REAL, currency TEXT, state INTEGER, activationCode TEXT, documentsStatus INTEGER, documentsStandByDays INTEGER, registrationDate INTEGER, lastLogonDate INTEGER, conditionsValidated INTEGER, contractValidated INTEGER, monthlyDepositLimit INTEGER, weeklyBetLimit INTEGER, weeklyDepositLimit INTEGER, weeklyTurnover INTEGER, knownUserAccount INTEGER, codeFiscal TEXT, lossLimit INTEGER, limitValidity INTEGER, reactivationDate INTEGER, closureReasonId INTEGER, closureComment TEXT);
CREATE TABLE Transactions (transactionId INTEGER PRIMARY KEY AUTOINCREMENT, userId INTEGER, date INTEGER, type TEXT, credit REAL, debit REAL, fees REAL);
-- status: 0 pending, 1 settled
CREATE TABLE Stakes (stakeId INTEGER PRIMARY KEY AUTOINCREMENT, userId INTEGER, amount REAL, oddsValue REAL, isMultiple INTEGER, insertedDate INTEGER, status INTEGER, isWinner TEXT, winnings REAL, bonus REAL, ticketNumber TEXT);
CREATE TABLE StakeSelections (id INTEGER PRIMARY KEY AUTOINCREMENT, stakeId INTEGER, selectionId INTEGER, oddValue REAL, isWinner TEXT);
CREATE TABLE ClosureReasons (reasonId INTEGER, type TEXT, reason TEXT, PRIMARY KEY (reasonId, type));
CREATE TABLE FavoriteEvents (userId INTEGER, eventId INTEGER, PRIMARY KEY (userId, eventId));
CREATE TABLE FavoriteContestants (userId INTEGER, contestantExternalId INTEGER, contestantTypeId INTEGER, PRIMARY KEY (userId, contestantExternalId, contestantTypeId));
CREATE TABLE Alerts (userId INTEGER, alertTypeId INTEGER, contestantExternalId INTEGER, contestantTypeId INTEGER, PRIMARY KEY (userId, alertTypeId, contestantExternalId, contestantTypeId));
CREATE TABLE PromotionSubscriptions (userId INTEGER, promotionContentId INTEGER, subscriptionDate INTEGER, PRIMARY KEY (userId, promotionContentId));
CREATE TABLE MailMessages (messageId INTEGER PRIMARY KEY, userId INTEGER, label TEXT, content TEXT, startDate INTEGER, isRead INTEGER DEFAULT 0);
CREATE TABLE PushTokens (token TEXT PRIMARY KEY, userId INTEGER, registrationDate INTEGER);

INSERT INTO Users (userId, login, password, accountCode, email, birthday, secretQuestion, secretAnswer, firstName, lastName, usualName, nickName, balance, gameBonusBalance, currency, state, activationCode, documentsStatus, documentsStandByDays, registrationDate, lastLogonDate, conditionsValidated, contractValidated, monthlyDepositLimit, weeklyBetLimit, weeklyDepositLimit, weeklyTurnover, knownUserAccount, codeFiscal, lossLimit, limitValidity) VALUES
  (1001, 'demo', 'demo1234', '1234', 'demo@localhost', 631152000, 'Name of your first pet?', 'rex', 'Alex', 'Martin', 'Martin', 'demo', 150.0, 10.0, 'EUR', 100, '4321', 1, 0, CAST(strftime('%s','now','start of day','-200 days','+10 hours','+0 minutes') AS INTEGER), CAST(strftime('%s','now','start of day','-1 days','+18 hours','+0 minutes') AS INTEGER), 1, 1, 500, 200, 500, 35, 1, 'MRTLXA90A01H501Z', NULL, NULL),
  (1002, 'newbie', 'newbie1234', '5678', 'newbie@localhost', 788918400, 'Favourite colour?', 'blue', 'Sam', 'Durand', 'Durand', 'newbie', 0.0, 0.0, 'EUR', 105, '1234', 0, 30, CAST(strftime('%s','now','start of day','-2 days','+9 hours','+0 minutes') AS INTEGER), NULL, 1, 1, NULL, NULL, NULL, 0, 0, NULL, NULL, NULL);
INSERT INTO Transactions (userId, date, type, credit, debit, fees) VALUES
  (1001, CAST(strftime('%s','now','start of day','-10 days','+9 hours','+0 minutes') AS INTEGER), 'Deposit', 200.0, NULL, 0.0),
  (1001, CAST(strftime('%s','now','start of day','-9 days','+20 hours','+0 minutes') AS INTEGER), 'Bet', NULL, 20.0, 0.0),
  (1001, CAST(strftime('%s','now','start of day','-8 days','+23 hours','+0 minutes') AS INTEGER), 'Winnings', 46.0, NULL, 0.0),
  (1001, CAST(strftime('%s','now','start of day','-3 days','+18 hours','+0 minutes') AS INTEGER), 'Bet', NULL, 10.0, 0.0),
  (1001, CAST(strftime('%s','now','start of day','-2 days','+12 hours','+0 minutes') AS INTEGER), 'Withdrawal', NULL, 50.0, 0.0),
  (1001, CAST(strftime('%s','now','start of day','-1 days','+19 hours','+0 minutes') AS INTEGER), 'Bet', NULL, 16.0, 0.0);
INSERT INTO Stakes (stakeId, userId, amount, oddsValue, isMultiple, insertedDate, status, isWinner, winnings, bonus, ticketNumber) VALUES
  (1, 1001, 10.0, 2.4, 0, CAST(strftime('%s','now','start of day','-1 days','+19 hours','+0 minutes') AS INTEGER), 0, NULL, NULL, 0.0, 'T-0001'),
  (2, 1001, 5.0, 3.15, 1, CAST(strftime('%s','now','start of day','-1 days','+19 hours','+5 minutes') AS INTEGER), 0, NULL, NULL, 0.0, 'T-0002'),
  (3, 1001, 1.0, 1.55, 0, CAST(strftime('%s','now','start of day','-1 days','+19 hours','+10 minutes') AS INTEGER), 0, NULL, NULL, 0.0, 'T-0003'),
  (4, 1001, 20.0, 2.3, 0, CAST(strftime('%s','now','start of day','-9 days','+12 hours','+0 minutes') AS INTEGER), 1, 'true', 46.0, 0.0, 'T-0000'),
  (5, 1001, 10.0, 3.15, 1, CAST(strftime('%s','now','start of day','-3 days','+18 hours','+0 minutes') AS INTEGER), 1, 'false', 0.0, 0.0, 'T-0004');
INSERT INTO StakeSelections (stakeId, selectionId, oddValue, isWinner) VALUES
  (1, 1000211, 2.4, NULL),
  (2, 1000311, 2.1, NULL),
  (2, 2000211, 1.5, NULL),
  (3, 1000111, 1.55, NULL),
  (4, 1000811, 2.3, 'true'),
  (5, 1000821, 1.85, 'true'),
  (5, 1001131, 1.7, 'false');
INSERT INTO ClosureReasons (reasonId, type, reason) VALUES
  (1, 'TEMP', 'I need a break'),
  (2, 'TEMP', 'I bet too much'),
  (3, 'TEMP', 'Other reason'),
  (1, 'DEF', 'I no longer want to bet'),
  (2, 'DEF', 'I have a gambling problem'),
  (3, 'DEF', 'I am not satisfied with the service'),
  (4, 'DEF', 'Other reason');
INSERT INTO FavoriteEvents (userId, eventId) VALUES
  (1001, 101);
INSERT INTO FavoriteContestants (userId, contestantExternalId, contestantTypeId) VALUES
  (1001, 1001, 1);
INSERT INTO Alerts (userId, alertTypeId, contestantExternalId, contestantTypeId) VALUES
  (1001, 1, 1001, 1),
  (1001, 2, 1001, 1);
INSERT INTO MailMessages (messageId, userId, label, content, startDate, isRead) VALUES
  (1, 1001, 'Welcome', '<p>Welcome to your account.</p>', CAST(strftime('%s','now','start of day','-200 days','+10 hours','+0 minutes') AS INTEGER), 1),
  (2, 1001, 'Your bonus is ready', '<p>A 10 EUR bonus was added to your account.</p>', CAST(strftime('%s','now','start of day','-1 days','+9 hours','+0 minutes') AS INTEGER), 0);

-- ------------------------------------------------------------------ live match details
-- period: the running period of a live match, as PeriodHelper numbers it (football: 1 not started, 2 first half, 3 half time, 4 second half)
CREATE TABLE LivePeriods (matchId INTEGER PRIMARY KEY, period INTEGER);
CREATE TABLE Comments (id INTEGER PRIMARY KEY, matchId INTEGER, position INTEGER, time TEXT, comment TEXT, eventType INTEGER, type INTEGER, isBold INTEGER, isLastComment INTEGER);
CREATE TABLE Stats (id INTEGER PRIMARY KEY, matchId INTEGER, fieldName TEXT, team1Value TEXT, team2Value TEXT);
CREATE TABLE LineUps (id INTEGER PRIMARY KEY, matchId INTEGER, playerTeam INTEGER, position INTEGER, playerId INTEGER, playerName TEXT, shirtNumber INTEGER, substitute INTEGER, playerIn INTEGER, playerOut INTEGER, numberOfGoal INTEGER, numberOfRedCard INTEGER, numberOfYellowCard INTEGER);

INSERT INTO LivePeriods (matchId, period) VALUES
  (10001, 2),
  (10005, 4),
  (20001, 2);
INSERT INTO Comments (id, matchId, position, time, comment, eventType, type, isBold, isLastComment) VALUES
  (1, 10001, 1, '1''', 'Kick-off at the Emirates', 0, 0, 0, 0),
  (2, 10001, 2, '23''', 'Goal for Arsenal! Saka finishes from close range', 1, 1, 1, 0),
  (3, 10001, 3, '31''', 'Yellow card for Chelsea''s Caicedo', 2, 1, 0, 1),
  (4, 10005, 1, '1''', 'Kick-off at the Bernabeu', 0, 0, 0, 0),
  (5, 10005, 2, '12''', 'Goal for Real Madrid', 1, 1, 1, 0),
  (6, 10005, 3, '40''', 'Goal for Bayern Munich', 1, 1, 1, 0),
  (7, 10005, 4, '58''', 'Goal for Real Madrid', 1, 1, 1, 0),
  (8, 10005, 5, '66''', 'Goal for Bayern Munich', 1, 1, 1, 1),
  (9, 20001, 1, 'Set 1', 'Sinner wins the first set 6-4', 1, 1, 1, 0),
  (10, 20001, 2, 'Set 2', 'Break for Sinner, 3-2', 0, 1, 0, 1);
INSERT INTO Stats (id, matchId, fieldName, team1Value, team2Value) VALUES
  (1, 10001, 'Possession', '58', '42'),
  (2, 10001, 'Shots on target', '4', '1'),
  (3, 10001, 'Corners', '5', '2'),
  (4, 10005, 'Possession', '49', '51'),
  (5, 10005, 'Shots on target', '6', '5'),
  (6, 10005, 'Corners', '3', '7');
INSERT INTO LineUps (id, matchId, playerTeam, position, playerId, playerName, shirtNumber, substitute, playerIn, playerOut, numberOfGoal, numberOfRedCard, numberOfYellowCard) VALUES
  (1, 10001, 1, 1, 3001, 'D. Raya', 1, 0, NULL, NULL, 0, 0, 0),
  (2, 10001, 1, 2, 3002, 'W. Saliba', 2, 0, NULL, NULL, 0, 0, 0),
  (3, 10001, 1, 3, 3003, 'M. Odegaard', 8, 0, NULL, NULL, 0, 0, 0),
  (4, 10001, 1, 4, 3004, 'B. Saka', 7, 0, NULL, NULL, 1, 0, 0),
  (5, 10001, 2, 1, 3005, 'R. Sanchez', 1, 0, NULL, NULL, 0, 0, 0),
  (6, 10001, 2, 2, 3006, 'L. Colwill', 6, 0, NULL, NULL, 0, 0, 0),
  (7, 10001, 2, 3, 3007, 'M. Caicedo', 25, 0, NULL, NULL, 0, 0, 1),
  (8, 10001, 2, 4, 3008, 'C. Palmer', 20, 0, NULL, NULL, 0, 0, 0);

-- ------------------------------------------------------------------ views read by the continuous queries
-- one row per selection, market, match, locale and odds format
CREATE VIEW SelectionRows AS
SELECT s.selectionId, s.marketId, mk.matchId, mk.categoryId, m.competitionPhaseId, cp.sportId,
  l.localeId, o.oddFormatCode, o.oddsFormatId,
  m.caption AS matchCaption, m.dateTime, m.isLive, m.isOutright, cp.caption AS competitionPhaseCaption, sp.caption AS sportCaption,
  mk.caption AS marketCaption, mk.status AS marketStatus, mk.position AS marketPosition, mk.combinedBetAllowed AS marketCombinedBetAllowed,
  mk.betDisplayMode, mk.marketType, s.caption AS selectionCaption, s.shortCaption AS selectionShortCaption, s.position AS selectionPosition,
  CASE o.oddFormatCode WHEN 'FRAC' THEN s.fracOdd ELSE printf('%.2f', s.oddValue) END AS odds, s.oddValue AS oddsValue, s.handicap,
  c.position AS categoryPosition, c.caption AS categoryCaption, cp.highlightedEvent, cp.titleBarUrl AS highlightedEventSB1TitleBarUrl, cp.photoUrl
FROM Selections s JOIN Markets mk ON mk.marketId = s.marketId JOIN Matches m ON m.matchId = mk.matchId
  JOIN CompetitionPhases cp ON cp.competitionPhaseId = m.competitionPhaseId JOIN Sports sp ON sp.sportId = cp.sportId
  JOIN Categories c ON c.categoryId = mk.categoryId, Locales l, OddFormats o;

-- one row per market with its first three selections (by position) side by side; a two-way market fills slots 1 and 3 (the cells read them so)
CREATE VIEW MarketRows AS
SELECT mk.marketId, mk.matchId, m.competitionPhaseId, cp.sportId, cp.sportId AS sportType, sp.sportCategoryId, l.localeId, o.oddFormatCode,
  sp.caption AS sportCaption, cp.caption AS competitionPhaseCaption, cp.position AS competitionPhasePosition, cp.hasOutrightMatch,
  m.caption, m.caption2, m.caption AS matchCaption, m.dateTime, CAST(m.dateTime - (m.dateTime % 86400) AS INTEGER) AS date, m.isLive, m.liveCaption, m.status,
  CASE WHEN m.isOutright = 0 THEN m.matchId END AS futureLiveId,
  mk.caption AS marketCaption, mk.status AS marketStatus, mk.isMain, m.isOutright,
  (SELECT COUNT(*) FROM Selections x WHERE x.marketId = mk.marketId) AS marketNbSelections,
  s1.selectionId AS selection1Id, s1.caption AS selection1Caption, s1.caption2 AS selection1Caption2,
  CASE o.oddFormatCode WHEN 'FRAC' THEN s1.fracOdd ELSE printf('%.2f', s1.oddValue) END AS selection1Odd, s1.oddValue AS selection1OddValue,
  s2.selectionId AS selection2Id, s2.caption AS selection2Caption, s2.caption2 AS selection2Caption2,
  CASE o.oddFormatCode WHEN 'FRAC' THEN s2.fracOdd ELSE printf('%.2f', s2.oddValue) END AS selection2Odd, s2.oddValue AS selection2OddValue,
  s3.selectionId AS selection3Id, s3.caption AS selection3Caption, s3.caption2 AS selection3Caption2,
  CASE WHEN s3.selectionId IS NULL THEN NULL WHEN o.oddFormatCode = 'FRAC' THEN s3.fracOdd ELSE printf('%.2f', s3.oddValue) END AS selection3Odd, s3.oddValue AS selection3OddValue
FROM Markets mk JOIN Matches m ON m.matchId = mk.matchId JOIN CompetitionPhases cp ON cp.competitionPhaseId = m.competitionPhaseId
  JOIN Sports sp ON sp.sportId = cp.sportId
  LEFT JOIN Selections s1 ON s1.marketId = mk.marketId AND s1.position = (SELECT MIN(x.position) FROM Selections x WHERE x.marketId = mk.marketId)
  LEFT JOIN Selections s2 ON s2.marketId = mk.marketId AND s2.position = (SELECT x.position FROM Selections x WHERE x.marketId = mk.marketId ORDER BY x.position LIMIT 1 OFFSET 1)
    AND (SELECT COUNT(*) FROM Selections x WHERE x.marketId = mk.marketId) <> 2
  LEFT JOIN Selections s3 ON s3.marketId = mk.marketId AND s3.position = CASE WHEN (SELECT COUNT(*) FROM Selections x WHERE x.marketId = mk.marketId) = 2
    THEN (SELECT MAX(x.position) FROM Selections x WHERE x.marketId = mk.marketId)
    ELSE (SELECT x.position FROM Selections x WHERE x.marketId = mk.marketId ORDER BY x.position LIMIT 1 OFFSET 2) END, Locales l, OddFormats o;

-- Q11-Q13 (calendar) and Q2 (home live matches): columns in the order of MatchRowReader.columnNames ("date" at 13);
-- the betting offer: live and coming matches (ended ones, status 2, are left out)
CREATE VIEW CalendarMatches AS
SELECT r.matchId AS _id, r.localeId, r.oddFormatCode, t.timeZoneId, r.matchId AS id, r.isLive, r.futureLiveId, r.sportId, r.sportCaption,
  r.competitionPhaseId, r.competitionPhaseCaption, r.competitionPhasePosition, r.hasOutrightMatch, r.date, r.dateTime, r.caption, r.caption2,
  r.status, r.liveCaption, r.marketId, r.marketCaption, r.marketStatus, r.marketNbSelections,
  r.selection1Id, r.selection1Caption, r.selection1Caption2, r.selection1Odd, r.selection1OddValue,
  r.selection2Id, r.selection2Caption, r.selection2Caption2, r.selection2Odd, r.selection2OddValue,
  r.selection3Id, r.selection3Caption, r.selection3Caption2, r.selection3Odd, r.selection3OddValue, r.sportCategoryId
FROM MarketRows r, TimeZones t WHERE r.isMain = 1 AND r.isOutright = 0 AND r.status <> 2;

-- sports of the sports page: their competition phases
CREATE VIEW SB1CompetitionPhases AS
SELECT cp.competitionPhaseId AS _id, l.localeId, sp.sportId, sp.caption AS sportCaption, sp.position AS sportPosition, sp.sportCategoryId,
  sp.sportCategoryCaption, cp.competitionPhaseId, cp.caption AS competitionPhaseCaption, cp.position AS competitionPhasePosition, cp.hasOutrightMatch
FROM CompetitionPhases cp JOIN Sports sp ON sp.sportId = cp.sportId, Locales l;

-- live: the sports that have live matches, as the entries of the live tab's sport strip (whose
-- selected id the live sport matches query binds as sportId)
CREATE VIEW LiveSports AS
SELECT DISTINCT sp.sportId AS _id, l.localeId, sp.sportId AS sportCategoryId, sp.caption AS sportCategoryCaption, sp.position AS sportCategoryPosition
FROM Sports sp JOIN CompetitionPhases cp ON cp.sportId = sp.sportId JOIN Matches m ON m.competitionPhaseId = cp.competitionPhaseId, Locales l
WHERE m.isLive = 1;

-- live match: scoreboard row (elapsedTime in seconds since the start, computed when read; number is the period)
CREATE VIEW LB1Match AS
SELECT m.matchId AS _id, m.matchId AS id, l.localeId, t.timeZoneId, cp.sportId, sp.caption AS sportCaption, cp.competitionPhaseId,
  cp.caption AS competitionCaption, m.caption AS matchCaption, m.liveCaption, m.dateTime, m.matchId AS preliveId,
  CAST(strftime('%s','now') AS INTEGER) - m.dateTime AS elapsedTime, COALESCE(p.period, 2) AS number,
  c1.label AS team1Name, c2.label AS team2Name
FROM Matches m JOIN CompetitionPhases cp ON cp.competitionPhaseId = m.competitionPhaseId JOIN Sports sp ON sp.sportId = cp.sportId
  LEFT JOIN LivePeriods p ON p.matchId = m.matchId LEFT JOIN Contestants c1 ON c1.contestantId = m.contestant1Id
  LEFT JOIN Contestants c2 ON c2.contestantId = m.contestant2Id, Locales l, TimeZones t
WHERE m.isLive = 1;

-- live match: market categories
CREATE VIEW LB1Categories AS
SELECT DISTINCT c.categoryId AS _id, l.localeId, o.oddFormatCode, mk.matchId, c.categoryId, c.caption AS categoryCaption, c.position AS categoryPosition
FROM Markets mk JOIN Matches m ON m.matchId = mk.matchId JOIN Categories c ON c.categoryId = mk.categoryId, Locales l, OddFormats o
WHERE m.isLive = 1;

-- live match: markets and selections
CREATE VIEW LB1SelectionsDetails AS
SELECT selectionId AS _id, matchId, localeId, oddFormatCode, marketId, selectionId, categoryId, categoryCaption, categoryPosition,
  competitionPhaseId, sportId, matchCaption, competitionPhaseCaption, sportCaption, marketCaption, marketStatus, marketPosition,
  marketCombinedBetAllowed, betDisplayMode, isLive AS marketIsLive, selectionCaption, selectionShortCaption, selectionPosition, odds,
  oddsValue, handicap
FROM SelectionRows WHERE isLive = 1;

-- live match: comments
CREATE VIEW LiveComments AS
SELECT k.id AS _id, k.id, l.localeId, k.matchId, cp.sportId, k.position, k.time, k.comment, k.eventType, k.type, k.isBold, k.isLastComment
FROM Comments k JOIN Matches m ON m.matchId = k.matchId JOIN CompetitionPhases cp ON cp.competitionPhaseId = m.competitionPhaseId, Locales l;

-- live match: statistics (colours as 0-255 components)
CREATE VIEW BetRadarStats AS
SELECT s.id AS _id, l.localeId, s.matchId, cp.sportId, s.fieldName, c1.label AS team1Name, c2.label AS team2Name,
  s.team1Value, 200 AS team1RedColor, 30 AS team1GreenColor, 30 AS team1BlueColor,
  s.team2Value, 30 AS team2RedColor, 60 AS team2GreenColor, 200 AS team2BlueColor
FROM Stats s JOIN Matches m ON m.matchId = s.matchId JOIN CompetitionPhases cp ON cp.competitionPhaseId = m.competitionPhaseId
  LEFT JOIN Contestants c1 ON c1.contestantId = m.contestant1Id LEFT JOIN Contestants c2 ON c2.contestantId = m.contestant2Id, Locales l;

-- live match: line-ups
CREATE VIEW LiveMatchActivity AS
SELECT u.id AS _id, l.localeId, u.matchId, cp.sportId, u.playerTeam, u.position, u.playerId, u.playerName, u.shirtNumber, u.substitute,
  u.playerIn, u.playerOut, u.numberOfGoal, u.numberOfRedCard, u.numberOfYellowCard, c1.label AS team1, c2.label AS team2
FROM LineUps u JOIN Matches m ON m.matchId = u.matchId JOIN CompetitionPhases cp ON cp.competitionPhaseId = m.competitionPhaseId
  LEFT JOIN Contestants c1 ON c1.contestantId = m.contestant1Id LEFT JOIN Contestants c2 ON c2.contestantId = m.contestant2Id, Locales l;

-- multiplex: the live matches of a sport with their main market
CREATE VIEW MultiplexMatches AS
SELECT r.matchId AS _id, r.localeId, r.oddFormatCode, t.timeZoneId, r.sportId, r.sportCaption, r.competitionPhaseId, r.competitionPhaseCaption,
  r.matchId AS id, r.matchId AS linkedMatchId, r.caption, r.liveCaption, r.dateTime, r.dateTime AS beginTime, r.status, r.marketId,
  r.marketCaption, r.marketNbSelections, r.selection1Id, r.selection1Caption, r.selection1Odd, r.selection2Id, r.selection2Caption,
  r.selection2Odd, r.selection3Id, r.selection3Caption, r.selection3Odd
FROM MarketRows r, TimeZones t WHERE r.isMain = 1 AND r.isLive = 1;

-- Q10: the sports of the calendar strip
CREATE VIEW Events AS
SELECT sp.sportId AS _id, l.localeId, sp.sportId, sp.caption AS sportCaption, sp.position AS sportPosition
FROM Sports sp, Locales l WHERE EXISTS (SELECT 1 FROM Matches m JOIN CompetitionPhases cp ON cp.competitionPhaseId = m.competitionPhaseId WHERE cp.sportId = sp.sportId AND m.isOutright = 0);

-- Q1: home carousel
CREATE VIEW Articles AS
SELECT a.articleId AS _id, r.localeId, r.oddFormatCode, a.importance, a.title, a.photoUrl, r.matchId, r.marketId, r.sportType, r.sportCaption,
  r.competitionPhaseId, r.competitionPhaseCaption, r.isLive, r.matchCaption, r.liveCaption, r.marketNbSelections,
  r.selection1Id, r.selection1Caption, r.selection1OddValue, r.selection1Odd, r.selection2Id, r.selection2Caption, r.selection2OddValue, r.selection2Odd,
  r.selection3Id, r.selection3Caption, r.selection3OddValue, r.selection3Odd
FROM HomeArticles a JOIN MarketRows r ON r.marketId = a.marketId;

-- Q3: main markets of the pre-live matches that start within 24 hours (remainingDuration in seconds, computed when read)
CREATE VIEW LastMinuteMarkets AS
SELECT r.marketId AS _id, r.localeId, r.oddFormatCode, r.marketId, r.matchId, r.dateTime - CAST(strftime('%s','now') AS INTEGER) AS remainingDuration,
  r.sportType, r.sportCaption, r.competitionPhaseId, r.competitionPhaseCaption, r.matchCaption, r.isLive, r.marketCaption, r.marketNbSelections,
  r.selection1Id, r.selection1Caption, r.selection1OddValue, r.selection1Odd, r.selection2Id, r.selection2Caption, r.selection2OddValue, r.selection2Odd,
  r.selection3Id, r.selection3Caption, r.selection3OddValue, r.selection3Odd
FROM MarketRows r WHERE r.isMain = 1 AND r.isOutright = 0 AND r.isLive = 0
  AND r.dateTime > CAST(strftime('%s','now') AS INTEGER) AND r.dateTime <= CAST(strftime('%s','now') AS INTEGER) + 86400;

-- Q4: top bets
CREATE VIEW TopBets AS
SELECT r.marketId AS _id, r.localeId, r.oddFormatCode, t.rank, r.marketId, r.matchId, r.dateTime - CAST(strftime('%s','now') AS INTEGER) AS remainingDuration,
  r.sportType, r.sportCaption, r.competitionPhaseId, r.competitionPhaseCaption, r.matchCaption, r.isLive, r.marketCaption, r.marketNbSelections,
  r.selection1Id, r.selection1Caption, r.selection1OddValue, r.selection1Odd, r.selection2Id, r.selection2Caption, r.selection2OddValue, r.selection2Odd,
  r.selection3Id, r.selection3Caption, r.selection3OddValue, r.selection3Odd
FROM TopBetMarkets t JOIN MarketRows r ON r.marketId = t.marketId WHERE r.dateTime > CAST(strftime('%s','now') AS INTEGER) OR r.isLive = 1;

-- Q5: highlighted events
CREATE VIEW HighlightedEvents AS
SELECT r.marketId AS _id, r.localeId, r.oddFormatCode, h.position, r.marketId, r.matchId, r.dateTime - CAST(strftime('%s','now') AS INTEGER) AS remainingDuration,
  r.sportType, r.sportCaption, r.competitionPhaseId, r.competitionPhaseCaption, r.matchCaption, r.isLive, r.marketCaption, r.marketNbSelections,
  r.selection1Id, r.selection1Caption, r.selection1OddValue, r.selection1Odd, r.selection2Id, r.selection2Caption, r.selection2OddValue, r.selection2Odd,
  r.selection3Id, r.selection3Caption, r.selection3OddValue, r.selection3Odd
FROM HighlightedMarkets h JOIN MarketRows r ON r.marketId = h.marketId;

-- Q14: market categories of a match
CREATE VIEW SB2Categories AS
SELECT DISTINCT c.categoryId AS _id, l.localeId, o.oddFormatCode, mk.matchId, c.categoryId, c.caption AS categoryCaption, c.position AS categoryPosition
FROM Markets mk JOIN Categories c ON c.categoryId = mk.categoryId, Locales l, OddFormats o;

-- Q15: the selections of a match's markets
CREATE VIEW SB2SelectionsDetails AS
SELECT selectionId AS _id, matchId, localeId, marketId, selectionId, categoryId, competitionPhaseId, sportId, matchCaption, competitionPhaseCaption,
  dateTime, sportCaption, marketCaption, oddFormatCode, marketStatus, marketPosition, marketCombinedBetAllowed, betDisplayMode, selectionCaption,
  selectionShortCaption, selectionPosition, odds, oddsValue, oddsFormatId, handicap, categoryPosition, categoryCaption, highlightedEvent,
  highlightedEventSB1TitleBarUrl, photoUrl
FROM SelectionRows WHERE isOutright = 0;

-- Q16: the outright markets of a competition phase
CREATE VIEW SB3SelectionsDetails AS
SELECT selectionId AS _id, localeId, marketId, selectionId, competitionPhaseId, matchId, sportId, competitionPhaseCaption, sportCaption, marketCaption,
  oddFormatCode, marketStatus, marketPosition, marketCombinedBetAllowed, betDisplayMode, selectionCaption, selectionShortCaption, selectionPosition,
  odds, oddsValue, oddsFormatId, handicap, highlightedEvent, highlightedEventSB1TitleBarUrl
FROM SelectionRows WHERE isOutright = 1;

-- Q18: one selection on the betting slip
CREATE VIEW BettingSlip AS
SELECT r.selectionId AS _id, r.localeId, r.oddFormatCode, r.selectionId, r.selectionCaption AS caption, r.selectionShortCaption AS shortCaption,
  r.odds, r.oddsValue, r.marketCaption, r.marketId, r.matchCaption AS marketMatchCaption, r.sportId AS sportType, r.matchId,
  r.dateTime AS matchDateTime, r.sportCaption, r.competitionPhaseCaption AS competitionCaption, r.handicap,
  CAST(r.marketCombinedBetAllowed AS TEXT) AS combinedBetAllowed, r.isLive AS marketIsLive, r.marketType, r.marketStatus,
  r.competitionPhaseId AS competitionId, r.marketId AS avvId, r.selectionId AS palId
FROM SelectionRows r;

-- Q17: rankings of the special event
CREATE VIEW Rankings AS
SELECT k.id AS _id, l.localeId, k.competitionId, k.applicationId, k.isGroupRanking, k.position, k.teamName, k.groupName, k.played, k.points,
  k.goalDifference, k.movement
FROM RankingRows k, Locales l;

-- Q20: top competitions of the side menu
CREATE VIEW TopCompetitions AS
SELECT t.id AS _id, l.localeId, t.competitionPhaseId AS eventId, t.topCompetitionId, t.topCompetitionLabel, t.topCompetitionPosition,
  cp.sportId, sp.caption AS sportName, cp.caption AS eventName, t.eventPosition
FROM TopCompetitionEntries t JOIN CompetitionPhases cp ON cp.competitionPhaseId = t.competitionPhaseId JOIN Sports sp ON sp.sportId = cp.sportId, Locales l;

-- Q19: closure reasons
CREATE VIEW MyAccountUserReasons AS
SELECT r.reasonId AS _id, l.localeId, r.type, r.reasonId, r.reason FROM ClosureReasons r, Locales l;

-- Q21-Q23: alerts and favourites of a user
CREATE VIEW UserAlerts AS
SELECT a.rowid AS _id, l.localeId, a.userId, a.contestantExternalId, a.contestantTypeId, a.alertTypeId FROM Alerts a, Locales l;

CREATE VIEW UserFavoritesEvents AS
SELECT f.eventId AS _id, l.localeId, f.userId, f.eventId, cp.caption AS eventLabel
FROM FavoriteEvents f JOIN CompetitionPhases cp ON cp.competitionPhaseId = f.eventId, Locales l;

CREATE VIEW UserFavoritesContestants AS
SELECT f.rowid AS _id, l.localeId, f.contestantExternalId, f.contestantTypeId, f.userId, c.tradId AS contestantTradId, c.sportId,
  sp.caption AS sportLabel, c.label AS contestantLabel1
FROM FavoriteContestants f JOIN Contestants c ON c.contestantId = f.contestantExternalId AND c.contestantTypeId = f.contestantTypeId
  JOIN Sports sp ON sp.sportId = c.sportId, Locales l;

-- Q9: the account summary
CREATE VIEW MyAccountUserInfo AS
SELECT u.userId AS _id, u.login AS userLoginKey, l.localeId, u.userId, u.nickName, u.balance, u.gameBonusBalance, u.balance + u.gameBonusBalance AS totalBalance,
  u.currency, u.monthlyDepositLimit, u.weeklyBetLimit AS wblu, u.weeklyDepositLimit AS wdl, u.weeklyTurnover AS awt, u.knownUserAccount AS akua,
  u.documentsStandByDays, u.state, u.firstName, u.lastName, u.email, u.codeFiscal
FROM Users u, Locales l;

-- Q8: the account transactions
CREATE VIEW MyAccountTransactions AS
SELECT t.transactionId AS _id, u.login AS userLoginKey, l.localeId, t.date, t.type, t.credit, t.debit, t.fees
FROM Transactions t JOIN Users u ON u.userId = t.userId, Locales l;

-- Q6: the bets; name is "currentBets-<login>" (pending, pre-live), "liveBets-<login>" (pending, a live match) or "endedBets-<login>"
CREATE VIEW MyAccountBets AS
SELECT st.stakeId AS _id,
  CASE WHEN st.status = 1 THEN 'endedBets-' WHEN EXISTS (SELECT 1 FROM StakeSelections x JOIN Selections xs ON xs.selectionId = x.selectionId
    JOIN Markets xm ON xm.marketId = xs.marketId JOIN Matches xt ON xt.matchId = xm.matchId WHERE x.stakeId = st.stakeId AND xt.isLive = 1)
    THEN 'liveBets-' ELSE 'currentBets-' END || u.login AS name,
  u.login AS userLoginKey, u.login AS userLogin, s.localeId, s.oddFormatCode, st.stakeId, st.amount,
  CASE WHEN s.oddFormatCode = 'FRAC' AND st.isMultiple = 0 THEN s.odds ELSE printf('%.2f', st.oddsValue) END AS odds,
  st.oddsValue, st.winnings, st.isMultiple, st.insertedDate, st.isWinner, st.ticketNumber, st.bonus,
  CASE WHEN st.isMultiple = 1 THEN NULL ELSE s.sportId END AS sportType, CASE WHEN st.isMultiple = 1 THEN NULL ELSE s.sportCaption END AS sportCaption,
  CASE WHEN st.isMultiple = 1 THEN NULL ELSE s.competitionPhaseCaption END AS competitionPhaseCaption,
  CASE WHEN st.isMultiple = 1 THEN NULL ELSE s.matchCaption END AS matchCaption, CASE WHEN st.isMultiple = 1 THEN NULL ELSE s.marketCaption END AS marketCaption,
  CASE WHEN st.isMultiple = 1 THEN NULL ELSE s.selectionCaption END AS selectionCaption,
  CASE WHEN st.isMultiple = 1 THEN NULL ELSE s.matchId END AS matchId, s.marketId AS avvId, s.selectionId AS palId
FROM Stakes st JOIN Users u ON u.userId = st.userId
  JOIN StakeSelections ss ON ss.id = (SELECT MIN(y.id) FROM StakeSelections y WHERE y.stakeId = st.stakeId)
  JOIN SelectionRows s ON s.selectionId = ss.selectionId;

-- Q7: the selections of a multiple bet
CREATE VIEW MyAccountBetDetails AS
SELECT ss.id AS _id, u.login AS userLoginKey, u.login AS userLogin, s.localeId, s.oddFormatCode, ss.stakeId, s.sportId AS sportType, s.sportCaption,
  s.competitionPhaseCaption, s.matchCaption, s.marketCaption, s.selectionCaption, ss.isWinner,
  CASE s.oddFormatCode WHEN 'FRAC' THEN s.odds ELSE printf('%.2f', ss.oddValue) END AS odds, ss.oddValue AS oddsValue, s.marketId AS avvId, s.selectionId AS palId
FROM StakeSelections ss JOIN Stakes st ON st.stakeId = ss.stakeId JOIN Users u ON u.userId = st.userId JOIN SelectionRows s ON s.selectionId = ss.selectionId;

