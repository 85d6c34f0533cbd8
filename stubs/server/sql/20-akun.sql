-- Stand-in for the app's PHP backend (stubs/server): the sign-up codes that tahap 1 stores, one
-- per email, until tahap 2 uses it to create the account.
CREATE TABLE otp (email VARCHAR(200) PRIMARY KEY, kode VARCHAR(10));
