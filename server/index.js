// The app's Parse backend on this machine: parse-server on PostgreSQL, on 127.0.0.1 only.
// no log files: parse-server's start-up logger reads this before the options below; errors go to stdout
process.env.PARSE_SERVER_LOGS_FOLDER = 'null';
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const port = process.env.PARSE_PORT || 1337;
const serverURL = 'http://127.0.0.1:' + port + '/parse';

const config = {
  appId: 'app',
  clientKey: 'client',
  masterKey: 'master',
  serverURL: serverURL,
  databaseURI: process.env.DATABASE_URI || 'postgres://postgres@127.0.0.1:5433/smartchandigarh',
  filesAdapter: new FSFilesAdapter(),
  allowClientClassCreation: true,
  enforcePrivateUsers: false,
  fileUpload: {
    enableForPublic: true,
    enableForAnonymousUser: true,
    enableForAuthenticatedUser: true,
    allowedFileUrlDomains: ['127.0.0.1', 'localhost'],
  },
  auth: { facebook: require('./facebook-standin') },
  logsFolder: null,
  // explicit values that silence parse-server 9's deprecation warnings
  masterKeyIps: ['127.0.0.1', '::1'],
  readOnlyMasterKeyIps: ['127.0.0.1', '::1'],
  pages: { encodePageParamHeaders: true },
  requestComplexity: {
    includeDepth: -1, includeCount: -1, subqueryDepth: -1, queryDepth: -1,
    graphQLDepth: -1, graphQLFields: -1, batchRequestLimit: -1,
  },
  enableProductPurchaseLegacyApi: false,
  protectedFieldsOwnerExempt: false,
  protectedFieldsTriggerExempt: true,
  protectedFieldsSaveResponseExempt: false,
  installation: { duplicateDeviceTokenActionEnforceAuth: true },
  allowAggregationForReadOnlyMasterKey: false,
};

async function main() {
  const server = new ParseServer(config);
  await server.start();
  const app = express();
  app.use('/parse', server.app);
  app.listen(port, '127.0.0.1', () => console.log('parse-server running on ' + serverURL));
}

main().catch(e => {
  console.error(e);
  process.exit(1);
});
