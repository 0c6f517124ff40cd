// Stands in for Facebook's token check (graph.facebook.com), since the app's Facebook sign-in is
// replaced by a stand-in and there is no Facebook here: any authData with an id and an access_token
// is taken as valid.
const Parse = require('parse/node').Parse;

function validateAuthData(authData) {
  if (authData && authData.id && authData.access_token) {
    return Promise.resolve();
  }
  return Promise.reject(new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Facebook auth is invalid for this user.'));
}

function validateAppId() {
  return Promise.resolve();
}

module.exports = { validateAuthData, validateAppId };
