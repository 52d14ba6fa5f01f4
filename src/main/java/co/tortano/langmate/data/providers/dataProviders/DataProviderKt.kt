package co.tortano.langmate.data.providers.dataProviders
