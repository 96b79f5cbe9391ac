// Shared by the onboarding pages (plain form): the query the app hands over, the app's bridge links,
// the texts in the chosen language, and the prices the app sends with setIAPValues(...).
var q = {};
// (the app may append "&android&dark" after the #anchor, so the hash's tail counts as query too)
(location.search.substring(1) + '&' + location.hash.split('&').slice(1).join('&')).split('&').forEach(function (p) {
  if (!p) return;
  var i = p.indexOf('=');
  try { q[decodeURIComponent(i < 0 ? p : p.substring(0, i))] = i < 0 ? '' : decodeURIComponent(p.substring(i + 1)); } catch (e) {}
});
// the weight page of UserWeightActivity (appname keto.weightloss.diet.plan) talks to WeightClient, the rest to BrowserData
var bridge = q.appname === 'keto.weightloss.diet.plan' ? 'http://riafy.me/' : 'http://app-bridge.example/';
var T = {
  en: {title: 'Your personal plan', gender: 'You are', female: 'Woman', male: 'Man', food: 'You eat', veg: 'Vegetarian',
    nonveg: 'Everything', keto: 'Keto', goal: 'Your goal', lose: 'Lose weight', fit: 'Get fitter', relax: 'Relax',
    weight: 'Current weight', tweight: 'Target weight', next: 'Next', ready: 'Your plan is ready', go: 'Continue',
    premium: 'Go premium', lifetime: 'Lifetime', monthly: 'Monthly', sixmonth: '6 months', buy: 'Buy',
    trial: 'Start with the introductory offer', free: 'Continue for free', close: 'Close', privacy: 'Privacy policy',
    terms: 'Terms of use', save: 'Save', change: 'Change preferences', plan: 'My plan', noprice: 'price not available',
    unlock: 'Unlock with premium', recipe: 'Recipe'},
  es: {title: 'Tu plan personal', gender: 'Eres', female: 'Mujer', male: 'Hombre', food: 'Comes', veg: 'Vegetariano',
    nonveg: 'De todo', keto: 'Keto', goal: 'Tu objetivo', lose: 'Perder peso', fit: 'Estar en forma', relax: 'Relajarte',
    weight: 'Peso actual', tweight: 'Peso objetivo', next: 'Siguiente', ready: 'Tu plan está listo', go: 'Continuar',
    premium: 'Hazte premium', lifetime: 'De por vida', monthly: 'Mensual', sixmonth: '6 meses', buy: 'Comprar',
    trial: 'Empieza con la oferta de introducción', free: 'Seguir gratis', close: 'Cerrar', privacy: 'Privacidad',
    terms: 'Condiciones de uso', save: 'Guardar', change: 'Cambiar preferencias', plan: 'Mi plan', noprice: 'precio no disponible',
    unlock: 'Desbloquear con premium', recipe: 'Receta'},
  fr: {title: 'Votre plan personnel', gender: 'Vous êtes', female: 'Femme', male: 'Homme', food: 'Vous mangez', veg: 'Végétarien',
    nonveg: 'De tout', keto: 'Keto', goal: 'Votre objectif', lose: 'Perdre du poids', fit: 'Être en forme', relax: 'Se détendre',
    weight: 'Poids actuel', tweight: 'Poids cible', next: 'Suivant', ready: 'Votre plan est prêt', go: 'Continuer',
    premium: 'Passez premium', lifetime: 'À vie', monthly: 'Mensuel', sixmonth: '6 mois', buy: 'Acheter',
    trial: "Commencer avec l'offre de lancement", free: 'Continuer gratuitement', close: 'Fermer', privacy: 'Confidentialité',
    terms: "Conditions d'utilisation", save: 'Enregistrer', change: 'Modifier les préférences', plan: 'Mon plan',
    noprice: 'prix indisponible', unlock: 'Débloquer avec premium', recipe: 'Recette'}
};
function t(k) { return (T[q.lang] || T.en)[k] || T.en[k]; }
function translate() {
  document.documentElement.lang = T[q.lang] ? q.lang : 'en';
  [].forEach.call(document.querySelectorAll('[data-t]'), function (e) { e.textContent = t(e.getAttribute('data-t')); });
  if (q.dark !== undefined) document.body.className = 'dark';
}
// opens a bridge link, e.g. go('skip', answers) -> http://app-bridge.example/skip/{...}
function go(action, data) {
  location.href = bridge + action + (data ? '/' + encodeURIComponent(JSON.stringify(data)) : '');
}
// prices: setIAPValues('lifetime','$49.99||49990000'), setIAPValues('monthly','$4.99',4990000), ('monthly_period','P1M') ...
var prices = {};
function setIAPValues(name, value, micros) {
  prices[name] = value;
  [].forEach.call(document.querySelectorAll('[data-price="' + name + '"]'), function (e) {
    var v = String(value === undefined || value === null ? '' : value).split('||')[0];
    e.textContent = v ? v : (/_period|_trial/.test(name) ? '' : t('noprice'));
  });
}
// the premium offer (weight.html#slide6 and the premium variants); answers go along with the purchase
function premiumBlock(answers) {
  var h = '<h2 data-t="premium"></h2>';
  [['lifetime', 'lifetime'], ['monthly', 'monthly'], ['6month', 'sixmonth']].forEach(function (p) {
    h += '<div class="plan"><b data-t="' + p[1] + '"></b> <span data-price="' + p[0] + '">' + t('noprice') + '</span>'
      + ' <small data-price="' + p[0] + '_period"></small>'
      + (p[0] === '6month' ? ' <small data-price="6month_trial"></small>' : '')
      + ' <a href="#" class="btn" id="buy-' + p[0] + '" data-t="buy"></a></div>';
  });
  h += '<p><a href="#" id="intro" data-t="trial"></a></p>'
    + '<p><a href="' + bridge + 'privacy" data-t="privacy"></a> · <a href="' + bridge + 'terms" data-t="terms"></a></p>';
  return h;
}
function wirePremium(answers) {
  ['lifetime', 'monthly', '6month'].forEach(function (p) {
    document.getElementById('buy-' + p).onclick = function () {
      var d = JSON.parse(JSON.stringify(answers || {})); d.iap = p; go('premium', d); return false;
    };
  });
  document.getElementById('intro').onclick = function () { go('introductory'); return false; };
}
